package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog.
 */
class HomeDoctorDismissListener implements DialogInterface.OnClickListener{

	final ActOrderDetailHomeDoctor activity;
	
	HomeDoctorDismissListener(ActOrderDetailHomeDoctor activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
