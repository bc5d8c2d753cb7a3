/*
 * Dialog button handler that closes only the dialog; the door-service request screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorServiceDismissListener implements DialogInterface.OnClickListener {
	final ActRequestDoorService service;

	DoorServiceDismissListener(ActRequestDoorService act) {
		service = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
