/*
 * Dialog button handler for the order detail screen that only closes the dialog and starts no
 * other action.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class OrderDismissClickListener implements DialogInterface.OnClickListener {

	final ActOrderDetailClinicAsk activity;
	
	OrderDismissClickListener(ActOrderDetailClinicAsk activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
