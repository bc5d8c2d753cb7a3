/*
 * Top-right menu click handler that finds the clicked item by position in the list given at
 * construction and passes its text to the net-visit screen's requestSetOrderStatus.
 */
package com.eldaro.palmdoctor.ui;

import java.util.List;

class NetVisitMenuItemListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener {

    final ActOrderDetailNetVisit owner;
    final List items;

    NetVisitMenuItemListener(ActOrderDetailNetVisit paramActOrderDetailNetVisit, List paramList) {
        this.owner = paramActOrderDetailNetVisit;
        this.items = paramList;
    }

    @Override
    public void onMenuItemClick(int paramInt) {
        // The position must index into items, or get throws IndexOutOfBoundsException; every
        // element must be a MenuItem, or the cast fails.
        this.owner.requestSetOrderStatus(((com.zaaach.toprightmenu.MenuItem) this.items.get(paramInt)).getText());
    }
}
