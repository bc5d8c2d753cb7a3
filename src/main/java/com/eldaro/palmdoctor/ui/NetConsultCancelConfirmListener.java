/*
 * Dialog button handler that dismisses its dialog, then asks the net-consult screen to cancel the
 * order identified by the screen's own orderId.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultCancelConfirmListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultCancelConfirmListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.requestCancelOrder(this.owner.orderId);
    }
}
