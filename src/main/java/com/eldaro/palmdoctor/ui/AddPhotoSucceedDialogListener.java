/*
 * Dialog button handler that closes the dialog, then hands back an Intent with the SUCCEED extra
 * set to true under result code 1 and finishes ActAddPhoto.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;
import android.content.Intent;

class AddPhotoSucceedDialogListener implements DialogInterface.OnClickListener{

	final ActAddPhoto activity;

	AddPhotoSucceedDialogListener(ActAddPhoto activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("SUCCEED", true);
		activity.setResult(1, intent);
		activity.finish();
	}

}
