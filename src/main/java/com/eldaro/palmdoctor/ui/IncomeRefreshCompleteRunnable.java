/*
 * Stops the income list's refresh animation. FeeDetailTask posts this to the UI thread after every
 * request.
 */
package com.eldaro.palmdoctor.ui;

class IncomeRefreshCompleteRunnable implements Runnable
{
	final FeeDetailTask task;
	
	IncomeRefreshCompleteRunnable(final FeeDetailTask task)
	{
		this.task = task;
	}
	@Override
	public void run()
	{
		task.activity.refreshListView.onRefreshComplete();
	}
}
