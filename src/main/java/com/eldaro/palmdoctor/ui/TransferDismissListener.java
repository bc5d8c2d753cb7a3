/*
 * Dialog button handler whose click only closes the dialog; nothing on the transfer screen
 * changes.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferDismissListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferDismissListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
