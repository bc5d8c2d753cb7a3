/*
 * Dialog button handler for ActPatientTag whose only action is to dismiss the dialog.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final ActPatientTag tag;

	DismissDialogListener3(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
