/*
 * Dialog button handler that closes the dialog, then asks ActUnionMember to remove the member
 * whose id is the accountId stored in shared preferences.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.cyrilix.utils.SharedPrefs;

class UnionMemberDeleteAccountListener implements DialogInterface.OnClickListener {

	final ActUnionMember activity;
	
	UnionMemberDeleteAccountListener(ActUnionMember act) {
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.removeMember(SharedPrefs.getLong("accountId"));
	}

}
