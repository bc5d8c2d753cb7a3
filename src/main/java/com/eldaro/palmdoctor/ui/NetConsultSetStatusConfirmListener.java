/*
 * Dialog button handler that dismisses its dialog, then calls the net-consult screen's
 * submitConsult with "1" for both arguments; its sibling handler passes an empty second argument
 * instead.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultSetStatusConfirmListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultSetStatusConfirmListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.submitConsult("1", "1");
    }
}
