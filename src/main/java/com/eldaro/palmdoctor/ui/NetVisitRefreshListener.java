/*
 * Dialog button handler that dismisses its dialog, then calls the net-visit screen's acceptOrder,
 * so the accept call starts only after the dismiss.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetVisitRefreshListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetVisit owner;

    NetVisitRefreshListener(ActOrderDetailNetVisit paramActOrderDetailNetVisit) {
        this.owner = paramActOrderDetailNetVisit;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.acceptOrder();
    }
}
