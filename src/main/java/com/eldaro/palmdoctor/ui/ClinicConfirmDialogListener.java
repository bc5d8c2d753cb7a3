package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ClinicConfirmDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailClinicAsk activity;
	
	ClinicConfirmDialogListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses first, then cancels with the orderId current at click time.
		dialog.dismiss();
		activity.cancelOrder(activity.orderId);
	}
	
}
