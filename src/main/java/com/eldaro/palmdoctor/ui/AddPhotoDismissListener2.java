/*
 * Click handler for a dialog in the add-photo activity that closes the dialog whichever button is
 * pressed.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class AddPhotoDismissListener2 implements android.content.DialogInterface.OnClickListener {
	final ActAddPhoto activity;

	AddPhotoDismissListener2(ActAddPhoto activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
