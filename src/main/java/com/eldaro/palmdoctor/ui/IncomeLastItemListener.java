/*
 * Loads the next page of fee details when the last income row becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IncomeLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final ActIncome activity;
	
	IncomeLastItemListener(final ActIncome activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLastItemVisible()
	{
		// A totalCount of 0 still loads. With 10 of 25 rows loaded it loads more, and with 25 of
		// 25 it stops.
		if(activity.incomes.size() < activity.totalCount || activity.totalCount == 0)
			activity.loadFeeDetails();
	}
}
