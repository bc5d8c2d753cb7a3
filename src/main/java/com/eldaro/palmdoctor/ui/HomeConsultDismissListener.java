/*
 * Dismisses the dialog whose button was pressed and does nothing more; the stored home-consult
 * screen reference is held but never read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultDismissListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultDismissListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
