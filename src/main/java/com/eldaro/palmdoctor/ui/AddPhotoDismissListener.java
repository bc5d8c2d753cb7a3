/*
 * Dialog button handler that only closes the dialog it was clicked in, leaving the photo screen
 * open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class AddPhotoDismissListener implements DialogInterface.OnClickListener {
	final ActAddPhoto photo;

	AddPhotoDismissListener(ActAddPhoto act) {
		this.photo = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
