/*
 * Dialog button handler that closes the dialog and then calls saveContent on the content input
 * activity.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class InputContentConfirmListener implements DialogInterface.OnClickListener {
	
	private final ActModelInputContent activity;
	
	InputContentConfirmListener(ActModelInputContent act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.saveContent();
	}
	
}
