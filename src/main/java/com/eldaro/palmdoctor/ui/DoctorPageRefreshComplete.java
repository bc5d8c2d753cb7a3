/*
 * Posted to the UI thread by DoctorPageTask to end the doctor list's pull-to-refresh animation.
 */
package com.eldaro.palmdoctor.ui;

class DoctorPageRefreshComplete implements Runnable {
	final DoctorPageTask task;

	DoctorPageRefreshComplete(DoctorPageTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.listView.onRefreshComplete();
	}
}
