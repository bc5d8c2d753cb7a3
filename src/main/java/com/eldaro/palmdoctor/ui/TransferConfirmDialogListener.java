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
        // Positive button of "是否接单？": cancelOrder posts the request whose reply is 88 (接单).
        transferScreen.cancelOrder(transferScreen.orderId);
    }
}
