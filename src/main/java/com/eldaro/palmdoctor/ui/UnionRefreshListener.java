/*
 * On pull-to-refresh, stamps the header's last-updated label with the current abbreviated date and
 * time, then reloads the union list through loadUnionList.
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
class UnionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActOrderListUnion activity;

	UnionRefreshListener(ActOrderListUnion activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新时间label
		String label = DateUtils.formatDateTime(this.activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		// The label is set before the reload starts, so it records when this refresh began.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		this.activity.loadUnionList();
	}
}
