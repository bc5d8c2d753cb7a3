/*
 * Dialog button handler that only dismisses its dialog; the net-visit screen reference it holds is
 * never read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetVisitDismissListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetVisit owner;

    NetVisitDismissListener(ActOrderDetailNetVisit paramActOrderDetailNetVisit) {
        this.owner = paramActOrderDetailNetVisit;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
