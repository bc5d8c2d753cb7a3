/*
 * Dialog button handler that closes the dialog, then calls changeRole with selectedDoctor's id and
 * the role value 0L.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class UnionMemberSetStatusZeroListener implements DialogInterface.OnClickListener {

	final ActUnionMember activity;
	
	UnionMemberSetStatusZeroListener(ActUnionMember act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.changeRole(activity.selectedDoctor.getId(), 0L);
	}

}
