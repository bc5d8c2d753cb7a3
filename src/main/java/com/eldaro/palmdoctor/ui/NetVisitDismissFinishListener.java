/*
 * Dialog button handler that closes the dialog and then finishes the net visit request screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetVisitDismissFinishListener implements DialogInterface.OnClickListener {
	final ActRequestNetVisit visit;
	NetVisitDismissFinishListener (ActRequestNetVisit act) {
		visit = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		visit.finish();
	}
}
