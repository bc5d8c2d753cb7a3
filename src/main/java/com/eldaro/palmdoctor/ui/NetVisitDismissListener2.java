/*
 * Dialog button handler that closes only the dialog; the net visit request screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetVisitDismissListener2 implements DialogInterface.OnClickListener {
	final ActRequestNetVisit visit;
	NetVisitDismissListener2 (ActRequestNetVisit act) {
		visit = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
