/*
 * Dialog button handler: every click closes the dialog, and only when dismissOnConfirm was true at
 * construction does it send the activity back to the order list for orderId.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class BackToOrderListClickListener2 implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final int orderId;
    final boolean dismissOnConfirm;

    BackToOrderListClickListener2(BaseActivity activity, boolean dismissOnConfirm, int orderId) {
        this.activity = activity;
        this.dismissOnConfirm = dismissOnConfirm;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (dismissOnConfirm) {
            activity.backToOrderList(orderId);
        }
    }
}
