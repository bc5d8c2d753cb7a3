/*
 * Click handler that only closes ActSystemSelect's hospital popup, leaving the flags and the last
 * confirmed hospital choice as they were.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

class SystemSelectDismissClickListener implements View.OnClickListener{
    final ActSystemSelect activity;

    SystemSelectDismissClickListener(ActSystemSelect activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.popupHospital.dismiss();
	}

}
