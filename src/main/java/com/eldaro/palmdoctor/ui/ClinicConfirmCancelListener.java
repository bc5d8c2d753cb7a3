package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ClinicConfirmCancelListener implements DialogInterface.OnClickListener{
	
	final ActOrderDetailClinicAsk activity;
	
	ClinicConfirmCancelListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Submits with the fixed value "1". This listener does not dismiss the dialog itself.
		activity.submitDiagnosis("1");
	}
	
}
