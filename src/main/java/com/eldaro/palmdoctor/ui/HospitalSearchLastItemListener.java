/*
 * Loads the next page of hospital search results when the last row becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HospitalSearchLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final ActHospitalSearch activity;
	
	HospitalSearchLastItemListener(final ActHospitalSearch activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLastItemVisible()
	{
		// A totalCount of 0 still loads. With 20 of 45 rows loaded it loads more, and with 45 of
		// 45 it stops.
		if(activity.hospitals.size() < activity.totalCount || activity.totalCount == 0)
			activity.loadHospitals();
	}
}
