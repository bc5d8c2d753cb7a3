/*
 * Dialog button handler that closes the dialog and finishes the content input activity without
 * calling saveContent.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class InputContentExitListener implements DialogInterface.OnClickListener {
	
	private final ActModelInputContent activity;
	
	InputContentExitListener(ActModelInputContent act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
