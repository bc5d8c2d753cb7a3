package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog.
 */
class DoorDismissListener implements DialogInterface.OnClickListener{

	final ActOrderDetailDoorService activity;
	
	DoorDismissListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
