/*
 * Dialog button handler whose whole effect is dismissing its dialog, the same behaviour as the
 * other dismiss-only handlers of the home-consult screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeConsultNoopListener implements DialogInterface.OnClickListener {

    final ActOrderDetailHomeDoctorConsult owner;

    HomeConsultNoopListener(ActOrderDetailHomeDoctorConsult paramActOrderDetailHomeDoctorConsult) {
        this.owner = paramActOrderDetailHomeDoctorConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
