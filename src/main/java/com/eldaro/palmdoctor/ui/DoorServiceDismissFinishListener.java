/*
 * Dialog button handler that closes the dialog and then finishes the door-service request screen
 * passed to its constructor.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorServiceDismissFinishListener implements DialogInterface.OnClickListener {
	final ActRequestDoorService service;

	DoorServiceDismissFinishListener(ActRequestDoorService act) {
		service = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		service.finish();
	}
}
