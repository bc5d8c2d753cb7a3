/*
 * Dialog button handler that closes the dialog and removes the member in
 * ActUnionMember.selectedDoctor, which has to be set before the dialog is shown.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class UnionMemberDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ActUnionMember activity;
	
	UnionMemberDeleteConfirmListener(ActUnionMember act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.removeMember(activity.selectedDoctor.getId());
	}

}
