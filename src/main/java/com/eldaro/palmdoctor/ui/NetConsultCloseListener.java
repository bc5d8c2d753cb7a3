/*
 * Dialog button handler that only dismisses its dialog; the net-consult screen reference it holds
 * is never read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultCloseListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultCloseListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
