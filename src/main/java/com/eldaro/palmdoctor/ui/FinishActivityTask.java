/*
 * Closes the given certificate activity when run, so finishing can be queued as a Runnable.
 */
package com.eldaro.palmdoctor.ui;

class FinishActivityTask implements Runnable {
	final ActDoctorCertificate activity;
	FinishActivityTask(ActDoctorCertificate activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.finish();
	}

}
