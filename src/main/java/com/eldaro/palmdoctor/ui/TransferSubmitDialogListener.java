package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferSubmitDialogListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferSubmitDialogListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here; the click only passes "1" to saveOrderTransfer.
        transferScreen.saveOrderTransfer("1");
    }
}
