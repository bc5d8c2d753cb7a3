/*
 * When the union list reaches its last row, this only ends the pull-to-refresh state; it requests
 * no further data.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑动到最后一项时结束刷新状态的监听器。
 * 
 *
 */
class UnionLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActOrderListUnion union;

	UnionLastItemVisibleListener(ActOrderListUnion union) {
		this.union = union;
	}

	@Override
	public void onLastItemVisible() {
		this.union.listView.onRefreshComplete();
	}
}
