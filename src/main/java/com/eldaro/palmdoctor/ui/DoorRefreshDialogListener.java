package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoorRefreshDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailDoorService activity;
	
	DoorRefreshDialogListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed before requestOrderAccept runs.
		activity.requestOrderAccept();
	}
	
}
