/*
 * Dialog button handler that only closes its dialog; the order detail screen is left untouched by
 * the click.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;

    OrderDetailCancelListener(ActOrderDetailRequestOperation screen) {
        this.orderDetail = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
