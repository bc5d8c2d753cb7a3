package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeDoctorRefreshDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailHomeDoctor activity;
	
	HomeDoctorRefreshDialogListener(ActOrderDetailHomeDoctor activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before acceptOrder runs.
		dialog.dismiss();
		activity.acceptOrder();
	}
	
}
