package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler whose click only dismisses the dialog, leaving the held order-detail
 * activity untouched.
 */
class ConsultCloseDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultCloseDialogListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
