/*
 * Dialog button handler whose only effect is dismissing the dialog that was clicked.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PhotoDialogDismissListener implements DialogInterface.OnClickListener {
	final ActAddPhotoDetail detail;
	
	PhotoDialogDismissListener(ActAddPhotoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
