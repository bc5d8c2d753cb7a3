/*
 * Top-right menu handler that sends the clicked item's text to refuseOrder on the transfer screen.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.List;

class TransferMenuItemListener implements TopRightMenu.OnMenuItemClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;
    /* package */ final List<MenuItem> menuItems;

    TransferMenuItemListener(ActOrderDetailRequestTransfer screen, List<MenuItem> menuItems) {
        this.transferScreen = screen;
        this.menuItems = menuItems;
    }

    @Override
    public void onMenuItemClick(int position) {
        // position indexes menuItems, so that list must follow the menu's order; position 0 passes
        // the first item's text.
        transferScreen.refuseOrder(menuItems.get(position).getText());
    }
}
