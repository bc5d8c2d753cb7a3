/*
 * Confirm handler that copies the date wheel's value into the date field and closes the popup.
 */
package com.eldaro.palmdoctor.ui;

import android.net.ParseException;
import android.view.View;
import android.widget.PopupWindow;

import com.cyrilix.widget.wheelview.DateTimeUtils;
import com.cyrilix.widget.wheelview.WheelDateTimePicker;

class DoorServiceDatePickListener implements View.OnClickListener {
	final ActRequestDoorService service;
	final WheelDateTimePicker dateWheel;
	final PopupWindow popup;

	DoorServiceDatePickListener(ActRequestDoorService act, WheelDateTimePicker w, PopupWindow p) {
		service = act;
		dateWheel = w;
		popup = p;
	}

	@Override
	public void onClick(View v) {
		String datetime = dateWheel.getFormattedDateTime().toString();
		try {
			// Reformats to yyyy-MM-dd HH:mm; if ParseException is thrown the field keeps its old
			// text, yet the popup still closes and alpha goes back to 1.0.
			service.dateEdit.setEditTxt(DateTimeUtils.formatDate(datetime, "yyyy-MM-dd HH:mm"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		popup.dismiss();
		service.setWindowAlpha(1.0F);
	}
}
