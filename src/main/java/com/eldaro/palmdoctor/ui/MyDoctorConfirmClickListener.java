/*
 * Dismisses the confirmation dialog and then has the activity send the chosen doctors to the
 * order.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class MyDoctorConfirmClickListener implements DialogInterface.OnClickListener {

	final ActMyDoctor activity;
	
	MyDoctorConfirmClickListener(ActMyDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendDoctorsToOrder();
	}

}
