package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TransferDismissThenRefreshListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferDismissThenRefreshListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // requestAccept is called only after the dialog has been dismissed; its reply is 90 (订单取消).
        transferScreen.requestAccept();
    }
}
