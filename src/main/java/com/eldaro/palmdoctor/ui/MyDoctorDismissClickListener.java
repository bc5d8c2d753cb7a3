/*
 * Dialog button handler that only closes the dialog and leaves the activity's state unchanged.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class MyDoctorDismissClickListener implements DialogInterface.OnClickListener {

	final ActMyDoctor activity;
	
	MyDoctorDismissClickListener(ActMyDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
