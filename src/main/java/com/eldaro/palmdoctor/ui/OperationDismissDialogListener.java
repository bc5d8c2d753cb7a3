package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler for the operation screen that dismisses the dialog and triggers nothing
 * further.
 */
class OperationDismissDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationDismissDialogListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
