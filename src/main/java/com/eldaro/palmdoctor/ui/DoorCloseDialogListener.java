package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Only dismisses; the same behavior as DoorDismissListener.
 */
class DoorCloseDialogListener implements DialogInterface.OnClickListener{

	final ActOrderDetailDoorService activity;
	
	DoorCloseDialogListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
