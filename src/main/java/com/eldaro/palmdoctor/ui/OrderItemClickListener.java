/*
 * Opens ActChat for the order picked from a menu. The order at the tapped position is attached as
 * ORDER, and the counterpart account from ProjectUtils is attached as userId.
 */
package com.eldaro.palmdoctor.ui;

import com.hyphenate.chat.ActChat;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.zaaach.toprightmenu.TopRightMenu;

class OrderItemClickListener implements TopRightMenu.OnMenuItemClickListener {

    final ActPatientInfo activity;

    OrderItemClickListener(ActPatientInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position) {
        OrderBean b = activity.orders.get(position);
        // The activity's shared jumpintent is reused, so extras set by earlier launches stay on it
        // unless they are overwritten here.
        activity.jumpintent.setClass(activity, ActChat.class);
        activity.jumpintent.putExtra("ORDER", b);
        String userId = ProjectUtils.getCounterpartAccount(b);
        activity.jumpintent.putExtra("userId", userId);
        activity.startActivity(activity.jumpintent);
    }
}
