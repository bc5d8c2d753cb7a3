/*
 * Dialog button handler for ActAddPhoto that closes the dialog, then opens the order list for the
 * activity's type through ProjectUtils.openOrderList.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.cyrilix.utils.ProjectUtils;

class AddPhotoCancelClickListener implements DialogInterface.OnClickListener{

	final ActAddPhoto activity;
	
	AddPhotoCancelClickListener(ActAddPhoto activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ProjectUtils.openOrderList(activity, activity.type);
	}

}
