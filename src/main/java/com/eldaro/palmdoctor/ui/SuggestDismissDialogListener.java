/*
 * Dialog button handler that only dismisses the dialog, leaving the suggestion activity and its
 * data unchanged.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class SuggestDismissDialogListener implements DialogInterface.OnClickListener {
	
	private final ActModelDoctorSuggest activity;
	
	SuggestDismissDialogListener(ActModelDoctorSuggest act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
