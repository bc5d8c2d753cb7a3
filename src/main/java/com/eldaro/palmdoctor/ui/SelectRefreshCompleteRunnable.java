/*
 * Posted to the UI thread by SelectDoctorTask to stop the pull-to-refresh indicator on its owner's
 * doctor list.
 */
package com.eldaro.palmdoctor.ui;

class SelectRefreshCompleteRunnable implements Runnable {
	final SelectDoctorTask task;
	
	SelectRefreshCompleteRunnable(SelectDoctorTask task) {
		this.task = task;
	}
	@Override
	public void run() {
    	task.owner.doctorListView.onRefreshComplete();
	}
	
}
