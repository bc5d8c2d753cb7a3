/*
 * Dialog button handler that only closes its dialog and leaves the transfer screen as it is.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferNoticeDismissListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferNoticeDismissListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
