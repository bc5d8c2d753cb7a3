/*
 * Dialog button handler that closes the dialog, then calls changeRole with selectedDoctor's id and
 * the role value 2L.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class UnionMemberSetStatusTwoListener implements DialogInterface.OnClickListener {

	final ActUnionMember activity;
	
	UnionMemberSetStatusTwoListener(ActUnionMember act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.changeRole(activity.selectedDoctor.getId(), 2L);
	}

}
