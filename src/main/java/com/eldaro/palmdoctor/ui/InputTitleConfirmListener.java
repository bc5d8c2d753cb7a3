/*
 * Dialog button handler that closes the dialog and then calls saveContent on the title and content
 * input activity.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class InputTitleConfirmListener implements DialogInterface.OnClickListener {
	
	private final ActModelInputTitleContent activity;
	
	InputTitleConfirmListener(ActModelInputTitleContent act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.saveContent();
	}
	
}
