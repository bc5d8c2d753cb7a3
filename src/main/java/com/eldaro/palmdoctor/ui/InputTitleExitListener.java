/*
 * Dialog button handler that closes the dialog and finishes the title and content input activity
 * without calling saveContent.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class InputTitleExitListener implements DialogInterface.OnClickListener {
	
	private final ActModelInputTitleContent activity;
	
	InputTitleExitListener(ActModelInputTitleContent act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
