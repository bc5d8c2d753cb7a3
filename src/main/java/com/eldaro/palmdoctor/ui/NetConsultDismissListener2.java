/*
 * Dialog button handler that closes only the dialog; the net consult request screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class NetConsultDismissListener2 implements DialogInterface.OnClickListener {
	final ActRequestNetConsult consult;
	NetConsultDismissListener2 (ActRequestNetConsult act) {
		consult = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
