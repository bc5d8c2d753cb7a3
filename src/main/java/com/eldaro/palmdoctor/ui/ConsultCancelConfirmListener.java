package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ConsultCancelConfirmListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultCancelConfirmListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is gone before cancelOrder does any work.
		consult.cancelOrder();
	}
}
