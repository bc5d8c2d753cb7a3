/*
 * When the last row becomes visible, this only ends ActUnionMember's refresh indicator; it
 * requests no further page of members.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UnionMemberLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActUnionMember activity;
	
	UnionMemberLastItemListener(ActUnionMember act) {
		activity = act;
	}

	@Override
	public void onLastItemVisible() {
		activity.listView.onRefreshComplete();
	}

}
