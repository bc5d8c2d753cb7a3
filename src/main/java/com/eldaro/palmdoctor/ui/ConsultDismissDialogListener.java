package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog and does nothing else with the stored activity
 * reference.
 */
class ConsultDismissDialogListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultDismissDialogListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
