/*
 * Runnable that calls ProjectUtils.syncModelMessages with the main patient activity's app context.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.utils.ProjectUtils;

class MainPatientCacheTask implements Runnable {

	private final ActMainPatient activity;
	MainPatientCacheTask(ActMainPatient act) {
		activity = act;
	}

	@Override
	public void run() {
		ProjectUtils.syncModelMessages(activity.appContext);
	}

}
