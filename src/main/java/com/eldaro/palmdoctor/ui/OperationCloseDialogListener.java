package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler for the operation screen whose click only dismisses the dialog.
 */
class OperationCloseDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationCloseDialogListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
