package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PatientTagDialogOkListener implements DialogInterface.OnClickListener {
	final ActPatientTag tag;

	PatientTagDialogOkListener(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The dialog closes before deleteTag is called.
		dialog.dismiss();
		tag.deleteTag();
	}
}
