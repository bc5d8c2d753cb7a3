package com.eldaro.palmdoctor.ui;

/**
 * Touches the list view, so it is run through runOnUiThread.
 */
class DoctorRefreshCompleteTask implements Runnable {
	final DoctorListLoader task;
	DoctorRefreshCompleteTask(DoctorListLoader task) {
		this.task = task;
	}
	@Override
	public void run() {
		// Call onRefreshComplete when the list has been refreshed.
		task.activity.listView.onRefreshComplete();
	}

}
