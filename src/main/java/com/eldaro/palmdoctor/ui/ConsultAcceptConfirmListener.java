/*
 * Confirms accepting a consult order: a click on the dialog button closes the dialog, then starts
 * acceptOrder for the screen's current orderId.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ConsultAcceptConfirmListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultAcceptConfirmListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// orderId is read when the button is clicked, not when the listener is built.
		consult.acceptOrder(consult.orderId);
	}
}
