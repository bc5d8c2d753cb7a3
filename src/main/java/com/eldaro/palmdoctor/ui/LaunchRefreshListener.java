/*
 * On pull-to-refresh, stamps the header's last-updated label with the current date and time in
 * abbreviated form, then calls the activity's isInvalidContext.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新数据的监听器。
 * 
 *
 */
class LaunchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActOrderListLaunch activity;

	LaunchRefreshListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新时间label
		String label = DateUtils.formatDateTime(this.activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		// The label is set before isInvalidContext runs, so it records when this refresh began.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		this.activity.isInvalidContext();
	}
}
