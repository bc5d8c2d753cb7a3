package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ConsultReloadDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultReloadDialogListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is gone before acceptOrder does any work.
		consult.acceptOrder();
	}
}
