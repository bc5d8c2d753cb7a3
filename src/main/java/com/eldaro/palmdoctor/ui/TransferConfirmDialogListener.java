package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferConfirmDialogListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferConfirmDialogListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs whatever selectedAction holds, so it must be set before this dialog is shown.
        transferScreen.doAction(transferScreen.selectedAction);
    }
}
