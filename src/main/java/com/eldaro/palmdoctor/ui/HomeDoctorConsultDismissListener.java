/*
 * Dialog button handler that only closes the dialog, so the home-doctor consult request screen
 * stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeDoctorConsultDismissListener implements DialogInterface.OnClickListener {
	final ActRequestHomeDoctorConsult consult;
	HomeDoctorConsultDismissListener (ActRequestHomeDoctorConsult act) {
		consult = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
