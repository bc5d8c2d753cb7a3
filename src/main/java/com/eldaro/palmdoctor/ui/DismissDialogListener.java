/*
 * Button handler for dialogs in ActDoctorDetail that just dismisses the dialog, ignoring the owner
 * and which button was pressed.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ActDoctorDetail owner;

	DismissDialogListener(ActDoctorDetail owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
