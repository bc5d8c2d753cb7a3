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
		// orderId is read when the button is clicked, not when the listener is built.
		consult.cancelOrder(consult.orderId);
	}
}
