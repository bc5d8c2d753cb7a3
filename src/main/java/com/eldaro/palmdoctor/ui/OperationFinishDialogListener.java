package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog click handler that dismisses the dialog first and then asks the operation screen to show
 * its schedule picker.
 */
class OperationFinishDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationFinishDialogListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		operation.showSchedulePicker();
	}

}
