package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorConfirmRefundListener implements DialogInterface.OnClickListener{
	
	final ActOrderDetailDoorService activity;
	
	DoorConfirmRefundListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Same call as DoorConfirmCancelListener, but with "1" as the second argument.
		activity.submitClose("1", "1");
	}
	
}
