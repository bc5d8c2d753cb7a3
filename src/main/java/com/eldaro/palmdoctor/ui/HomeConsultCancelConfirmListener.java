/*
 * Dialog button handler for the home-consult order screen: it dismisses the dialog, then asks the
 * owner to refuse the order identified by the owner's own orderId.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultCancelConfirmListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultCancelConfirmListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.refuseOrder(this.owner.orderId);
    }
}
