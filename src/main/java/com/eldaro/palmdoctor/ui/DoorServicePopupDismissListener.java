/*
 * Cancel handler for the door-service popup: closes it and passes 1.0, full opacity, to the
 * screen's setWindowAlpha, without touching the date field.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DoorServicePopupDismissListener implements View.OnClickListener {
	final ActRequestDoorService service;
	final PopupWindow popup;

	DoorServicePopupDismissListener(ActRequestDoorService act, PopupWindow p) {
		service = act;
		popup = p;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		service.setWindowAlpha(1.0F);
	}
}
