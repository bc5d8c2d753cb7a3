/*
 * Dialog button handler that dismisses its dialog, then calls the net-consult screen's
 * requestAcceptOrder, so the request starts only after the dismiss.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultDismissAndRefreshListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultDismissAndRefreshListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.requestAcceptOrder();
    }
}
