/*
 * Posted to the UI thread by HospitalListTask5 to end the hospital list's pull-to-refresh
 * animation.
 */
package com.eldaro.palmdoctor.ui;

class HospitalRefreshComplete implements Runnable {
	final HospitalListTask5 task;

	HospitalRefreshComplete(HospitalListTask5 task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.listView.onRefreshComplete();
	}
}
