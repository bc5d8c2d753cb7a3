/*
 * Loads the next order page when the list end shows; e.g. 20 of 45 loaded loads more, 45 of 45
 * stops, and a totalCount of 0 always loads.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final FragmentOrderListReq fragment;

	OrderListLastItemListener(FragmentOrderListReq fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (fragment.orders.size() < fragment.totalCount || fragment.totalCount == 0) {
			fragment.loadPage();
		}
	}
}
