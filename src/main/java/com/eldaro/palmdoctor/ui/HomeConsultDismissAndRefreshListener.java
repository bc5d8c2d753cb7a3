/*
 * Dialog button handler that dismisses its dialog and then calls the home-consult screen's
 * acceptOrder, so the accept call starts only after the dismiss.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultDismissAndRefreshListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultDismissAndRefreshListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.acceptOrder();
    }
}
