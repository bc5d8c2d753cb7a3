/*
 * On a pull-down refresh of the income list, sets the last-updated label to the current
 * abbreviated date and time, then asks the activity to refresh its data.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IncomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final ActIncome activity;
	
	IncomeRefreshListener(final ActIncome activity)
	{
		this.activity = activity;
	}
	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		final String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The label is set first, so it already shows the new time while the reload runs.
		activity.refresh();
	}
}
