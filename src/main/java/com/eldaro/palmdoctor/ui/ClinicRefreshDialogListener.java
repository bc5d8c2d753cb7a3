package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * The dialog is dismissed before acceptOrder runs.
 */
class ClinicRefreshDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailClinicAsk activity;
	
	ClinicRefreshDialogListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.acceptOrder();
	}
	
}
