/*
 * Dialog button handler that closes only the dialog; the home-doctor request screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeDoctorDismissListener2 implements DialogInterface.OnClickListener {
	final ActRequestHomeDoctor doctor;
	HomeDoctorDismissListener2 (ActRequestHomeDoctor act) {
		doctor = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
