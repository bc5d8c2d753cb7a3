package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorConfirmCancelListener implements DialogInterface.OnClickListener{
	
	final ActOrderDetailDoorService activity;
	
	DoorConfirmCancelListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The second argument is "" here. DoorConfirmRefundListener passes "1" instead.
		activity.submitClose("1", "");
	}
	
}
