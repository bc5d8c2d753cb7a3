package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Only dismisses; the same behavior as HomeDoctorDismissListener.
 */
class HomeDoctorCloseDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailHomeDoctor activity;
	
	HomeDoctorCloseDialogListener(ActOrderDetailHomeDoctor activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
