/*
 * Dialog button handler that only dismisses the dialog it belongs to; the home-consult screen
 * reference it stores is never read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultCloseListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultCloseListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
