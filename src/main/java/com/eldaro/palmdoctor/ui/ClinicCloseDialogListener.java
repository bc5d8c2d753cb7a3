package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Only dismisses; the same behavior as ClinicDismissListener.
 */
class ClinicCloseDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailClinicAsk activity;
	
	ClinicCloseDialogListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
