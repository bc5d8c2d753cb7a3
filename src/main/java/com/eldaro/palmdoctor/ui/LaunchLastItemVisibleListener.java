/*
 * Requests another page of doctors when the list's last row becomes visible, until all known items
 * are loaded.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载更多的监听器。
 * 
 */
class LaunchLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActOrderListLaunch activity;

	LaunchLastItemVisibleListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// A totalCount of 0 also lets loading go ahead; with a total of 20, loading stops once
		// doctorList holds 20 items.
		if (this.activity.doctorList.size() < this.activity.totalCount || this.activity.totalCount == 0) {
			this.activity.loadDoctors();
		}
	}
}
