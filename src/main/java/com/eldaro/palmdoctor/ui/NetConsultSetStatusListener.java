/*
 * Dialog button handler that dismisses its dialog, then calls the net-consult screen's
 * submitConsult with "1" and an empty string, in that order.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultSetStatusListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultSetStatusListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.submitConsult("1", "");
    }
}
