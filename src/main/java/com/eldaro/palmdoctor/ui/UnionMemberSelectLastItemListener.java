/*
 * When the last row becomes visible, this only ends ActUnionMemberSelect's refresh indicator; it
 * requests no further page.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UnionMemberSelectLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActUnionMemberSelect select;
	
	UnionMemberSelectLastItemListener(ActUnionMemberSelect act) {
		select = act;
	}

	@Override
	public void onLastItemVisible() {
		select.listView.onRefreshComplete();
	}

}
