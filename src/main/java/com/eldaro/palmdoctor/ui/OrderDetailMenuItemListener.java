/*
 * Top-right menu handler that turns a clicked position into that item's text and passes the text
 * to onMenuAction.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.List;

class OrderDetailMenuItemListener implements TopRightMenu.OnMenuItemClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;
    /* package */ final List<MenuItem> menuItems;

    OrderDetailMenuItemListener(ActOrderDetailRequestOperation screen, List<MenuItem> menuItems) {
        this.orderDetail = screen;
        this.menuItems = menuItems;
    }

    @Override
    public void onMenuItemClick(int position) {
        // menuItems must be in the same order as the menu on screen; for example, position 1
        // yields the second item's text.
        orderDetail.onMenuAction(menuItems.get(position).getText());
    }
}
