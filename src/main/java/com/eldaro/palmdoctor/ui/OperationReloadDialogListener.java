package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog click handler that dismisses the dialog and then calls acceptOrder, so the dialog is gone
 * before that work begins.
 */
class OperationReloadDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationReloadDialogListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		operation.acceptOrder();
	}
}
