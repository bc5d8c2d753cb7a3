/*
 * Dialog button handler that closes the dialog and then finishes the order detail activity, so the
 * user leaves the screen instead of staying on it.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class OrderDetailDismissFinishListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;

    OrderDetailDismissFinishListener(ActOrderDetailRequestOperation screen) {
        this.orderDetail = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderDetail.finish();
    }

}
