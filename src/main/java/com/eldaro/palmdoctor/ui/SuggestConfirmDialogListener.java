/*
 * Dialog button handler that closes the dialog and then calls saveSuggestions on the doctor
 * suggestion activity.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class SuggestConfirmDialogListener implements DialogInterface.OnClickListener {
	
	private final ActModelDoctorSuggest activity;
	
	SuggestConfirmDialogListener(ActModelDoctorSuggest act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.saveSuggestions();
	}
	
}
