/*
 * Posted to the UI thread by SearchDoctorTask to stop the pull-to-refresh indicator on its owner's
 * list view.
 */
package com.eldaro.palmdoctor.ui;

class SearchRefreshCompleteRunnable implements Runnable {
	final SearchDoctorTask task;
	
	SearchRefreshCompleteRunnable(SearchDoctorTask task) {
		this.task = task;
	}
	@Override
	public void run() {
    	task.owner.listView.onRefreshComplete();
	}
	
}
