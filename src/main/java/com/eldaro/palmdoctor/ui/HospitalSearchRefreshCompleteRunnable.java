/*
 * Ends the refresh animation of the hospital search list. HospitalSearchTask posts this to the UI
 * thread after every request.
 */
package com.eldaro.palmdoctor.ui;

class HospitalSearchRefreshCompleteRunnable implements Runnable
{
	final HospitalSearchTask task;
	
	HospitalSearchRefreshCompleteRunnable(final HospitalSearchTask task)
	{
		this.task = task;
	}
	@Override
	public void run()
	{
		task.activity.hospitalListView.onRefreshComplete();
	}
}
