package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog click handler that calls submitReport with "1"; unlike the dismiss listeners here it
 * never calls dismiss.
 */
class OperationPaymentDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationPaymentDialogListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		operation.submitReport("1");
	}
}
