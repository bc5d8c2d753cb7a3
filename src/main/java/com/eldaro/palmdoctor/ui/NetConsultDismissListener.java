/*
 * Dismisses the dialog whose button was pressed and nothing more; the stored net-consult screen
 * reference goes unused.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultDismissListener implements DialogInterface.OnClickListener {

    final ActOrderDetailNetConsult owner;

    NetConsultDismissListener(ActOrderDetailNetConsult paramActOrderDetailNetConsult) {
        this.owner = paramActOrderDetailNetConsult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
