/*
 * Confirm button handler for the date-time popup. It reads the wheel's formatted value, parses it
 * with the pattern yyyy-MM-dd HH:mm and passes the result to onTimePicked. It then closes the
 * popup and sets the background alpha back to 1f.
 */
package com.eldaro.palmdoctor.ui;

import android.net.ParseException;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrilix.widget.wheelview.DateTimeUtils;
import com.cyrilix.widget.wheelview.WheelDateTimePicker;

class OrderDetailDatePickListener implements View.OnClickListener {

    /* package */ final ActOrderDetailRequestOperation orderDetail;
    /* package */ final PopupWindow popup;
    /* package */ final WheelDateTimePicker wheelView;

    OrderDetailDatePickListener(ActOrderDetailRequestOperation screen, WheelDateTimePicker wheelView, PopupWindow popup) {
        this.orderDetail = screen;
        this.wheelView = wheelView;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        String date = wheelView.getFormattedDateTime().toString();
        try {
            orderDetail.onTimePicked(DateTimeUtils.parse(date, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        popup.dismiss();
        orderDetail.setBackgroundAlpha(1f);
    }
}
