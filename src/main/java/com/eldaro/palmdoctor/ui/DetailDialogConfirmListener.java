/*
 * Confirm action of a dialog: dismisses it first, then has the detail activity return its submit
 * result.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DetailDialogConfirmListener implements DialogInterface.OnClickListener {
	final ActDoctorDetail activity;
	
	DetailDialogConfirmListener(ActDoctorDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.returnSubmitResult();
	}
}
