package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that just dismisses the dialog it belongs to; no order action follows the
 * click.
 */
class ConsultDialogDismissListener implements DialogInterface.OnClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultDialogDismissListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
