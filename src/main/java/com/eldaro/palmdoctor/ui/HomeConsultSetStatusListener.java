/*
 * Dialog button handler that asks the home-consult screen to close the order with the value "1";
 * it makes no dismiss call of its own.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultSetStatusListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultSetStatusListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.closeOrder("1");
    }
}
