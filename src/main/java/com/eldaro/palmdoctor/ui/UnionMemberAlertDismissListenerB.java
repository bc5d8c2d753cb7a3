/*
 * Dialog button handler for ActUnionMember whose only action is to dismiss the dialog it belongs
 * to.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class UnionMemberAlertDismissListenerB implements DialogInterface.OnClickListener {

	final ActUnionMember activity;
	
	UnionMemberAlertDismissListenerB(ActUnionMember act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
