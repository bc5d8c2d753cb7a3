/*
 * Dialog button handler that always dismisses its dialog and, when built with showOrderList true,
 * opens the home-consult order list, passing along the owner's parentId.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultOpenOrderListListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;
    /**
     * Fixed at construction; false turns the click into a plain dismiss.
     */
    final boolean showOrderList;

    HomeConsultOpenOrderListListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult, boolean paramBoolean) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
        this.showOrderList = paramBoolean;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        if (this.showOrderList) {
            this.owner.jumpintent.setClass(this.owner, ActOrderListHomeDoctorConsult.class);
            this.owner.jumpintent.putExtra("ID", this.owner.parentId);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an order-list instance already in the
            // task is reused with the screens above it cleared; setFlags replaces any flags
            // already on the shared jumpintent.
            this.owner.jumpintent.setFlags(67108864);
            this.owner.startActivity(this.owner.jumpintent);
        }
    }
}
