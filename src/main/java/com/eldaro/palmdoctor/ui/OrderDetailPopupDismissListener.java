/*
 * Click handler that closes the given popup and sets the order screen's background alpha back to
 * 1f, with no other effect.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class OrderDetailPopupDismissListener implements View.OnClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;
    /* package */ final PopupWindow popup;

    OrderDetailPopupDismissListener(ActOrderDetailRequestOperation screen, PopupWindow popup) {
        this.orderDetail = screen;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        orderDetail.setBackgroundAlpha(1f);
    }
}
