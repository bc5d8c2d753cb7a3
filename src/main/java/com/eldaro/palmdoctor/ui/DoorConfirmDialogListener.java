package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorConfirmDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailDoorService activity;
	
	DoorConfirmDialogListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismisses first, then requests acceptance (reply 88) with the orderId current at click time.
		activity.requestOrderCancel(activity.orderId);
	}
	
}
