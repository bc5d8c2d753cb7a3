/*
 * Dialog button handler that closes the dialog and then finishes the consult request screen passed
 * to its constructor.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ConsultDismissFinishListener implements DialogInterface.OnClickListener {
	final ActRequestConsult consult;
	ConsultDismissFinishListener (ActRequestConsult act) {
		consult = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		consult.finish();
	}
}
