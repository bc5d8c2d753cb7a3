/*
 * Closes the add-patient screen and hands its caller result code 1 with a NEED_REFRESH extra set
 * to true.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;

class AddPatientFinishTask2 implements Runnable {
	final ActAddPatient addPatient;
	
	AddPatientFinishTask2(ActAddPatient addPatient) {
		this.addPatient = addPatient;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("NEED_REFRESH", true);
		addPatient.setResult(1, intent);
		addPatient.finish();
	}

}
