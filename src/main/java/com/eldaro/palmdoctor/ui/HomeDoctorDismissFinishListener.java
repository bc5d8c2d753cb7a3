/*
 * Dialog button handler that closes the dialog and then finishes the home-doctor request screen it
 * holds.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeDoctorDismissFinishListener implements DialogInterface.OnClickListener {
	final ActRequestHomeDoctor doctor;
	HomeDoctorDismissFinishListener (ActRequestHomeDoctor act) {
		doctor = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		doctor.finish();
	}
}
