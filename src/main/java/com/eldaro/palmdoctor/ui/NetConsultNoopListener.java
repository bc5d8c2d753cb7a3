/*
 * Dialog button handler whose whole effect is dismissing its dialog, matching the other
 * dismiss-only handlers of the net-consult screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultNoopListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultNoopListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
