/*
 * Dialog button handler that closes only the dialog, leaving the consult request screen running
 * underneath.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ConsultDismissListener implements DialogInterface.OnClickListener {
	final ActRequestConsult consult;
	ConsultDismissListener (ActRequestConsult act) {
		consult = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
