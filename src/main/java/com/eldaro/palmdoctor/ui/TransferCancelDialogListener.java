/*
 * Dialog button handler that only dismisses its dialog; onClick does not read the transfer screen
 * held here.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferCancelDialogListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferCancelDialogListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
