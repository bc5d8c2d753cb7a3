/*
 * Dialog button handler for ActDoctorSelect that only dismisses the dialog; neither the owner nor
 * the pressed button is used.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final ActDoctorSelect owner;

	CancelDialogListener(ActDoctorSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
	}

}
