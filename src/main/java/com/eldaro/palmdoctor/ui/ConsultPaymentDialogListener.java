package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog click handler that calls submitDiagnosis with "1"; unlike the dismiss listeners it does
 * not call dismiss itself.
 */
class ConsultPaymentDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultPaymentDialogListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		consult.submitDiagnosis("1");
	}
}
