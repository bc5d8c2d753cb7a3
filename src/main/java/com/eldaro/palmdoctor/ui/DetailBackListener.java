/*
 * Dialog action that dismisses the dialog and returns to the order list for the activity's current
 * serviceType.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DetailBackListener implements DialogInterface.OnClickListener {
	final ActDoctorDetail activity;
	
	DetailBackListener(ActDoctorDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.backToOrderList(activity.serviceType);
	}
}
