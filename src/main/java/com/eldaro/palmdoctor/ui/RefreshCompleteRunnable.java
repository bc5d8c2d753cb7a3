/*
 * Ends pull-to-refresh on the activity's doctorListView; DoctorListTask posts it through
 * runOnUiThread.
 */
package com.eldaro.palmdoctor.ui;

class RefreshCompleteRunnable implements Runnable {

	final DoctorListTask task;

	RefreshCompleteRunnable(DoctorListTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.doctorListView.onRefreshComplete();
	}
}
