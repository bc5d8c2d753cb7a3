/*
 * Confirm button handler: it closes the dialog, then runs doAction with the value selectedAction
 * holds at the moment of the click. The action chosen before the dialog was shown is the one that
 * runs.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class OrderDetailConfirmListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;

    OrderDetailConfirmListener(ActOrderDetailRequestOperation screen) {
        this.orderDetail = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderDetail.doAction(orderDetail.selectedAction);
    }

}
