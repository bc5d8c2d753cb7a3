package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class HomeDoctorConfirmDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailHomeDoctor activity;
	
	HomeDoctorConfirmDialogListener(ActOrderDetailHomeDoctor activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses first, then cancels with the orderId current at click time.
		dialog.dismiss();
		activity.cancelOrder(activity.orderId);
	}
	
}
