/*
 * Dialog button handler that dismisses the dialog, drops the last character of the activity's
 * selectedDoctorIds and then calls submitOrder.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DeleteLastCharClickListener implements DialogInterface.OnClickListener {

	final ActOrderListLaunch activity;

	DeleteLastCharClickListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Example: a five-character value keeps its first four characters; the string must be
		// non-empty here.
		this.activity.selectedDoctorIds = this.activity.selectedDoctorIds.substring(0, this.activity.selectedDoctorIds.length() - 1);
		this.activity.submitOrder();
	}
}
