package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog.
 */
class ClinicDismissListener implements DialogInterface.OnClickListener{

	final ActOrderDetailClinicAsk activity;
	
	ClinicDismissListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
