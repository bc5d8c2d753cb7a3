/*
 * Dialog button handler that closes the dialog and then finishes the net consult request screen it
 * holds.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultDismissFinishListener implements DialogInterface.OnClickListener {
	final ActRequestNetConsult consult;
	NetConsultDismissFinishListener (ActRequestNetConsult act) {
		consult = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		consult.finish();
	}
}
