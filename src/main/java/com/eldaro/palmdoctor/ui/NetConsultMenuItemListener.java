/*
 * Top-right menu click handler that finds the clicked item by position in the list given at
 * construction and passes that item's text to the net-consult screen's submitRefuse.
 */
package com.eldaro.palmdoctor.ui;

import java.util.List;

class NetConsultMenuItemListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener {

    final ActOrderDetailNetConsult owner;
    final List items;

    NetConsultMenuItemListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult, List paramList) {
        this.owner = paramActOrderDetailNetConsult;
        this.items = paramList;
    }

    @Override
    public void onMenuItemClick(int paramInt) {
        // The position must index into items, or get throws IndexOutOfBoundsException; every
        // element must be a MenuItem, or the cast fails.
        this.owner.submitRefuse(((com.zaaach.toprightmenu.MenuItem) this.items.get(paramInt)).getText());
    }
}
