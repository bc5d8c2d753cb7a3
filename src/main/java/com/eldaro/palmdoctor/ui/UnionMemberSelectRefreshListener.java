/*
 * Pull-to-refresh handler for ActUnionMemberSelect that stamps the refresh header with the current
 * date and time, then reloads the members.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UnionMemberSelectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActUnionMemberSelect select;
	
	UnionMemberSelectRefreshListener(ActUnionMemberSelect act) {
		select = act;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		 // The label comes from the device clock at the moment of the pull; FORMAT_ABBREV_ALL
		 // shortens the month and weekday names in it.
		 String label = DateUtils.formatDateTime(select.getApplicationContext(),
		            System.currentTimeMillis(),
		            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		 // Update the LastUpdatedLabel
		 refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		 select.loadMembers();
	}

}
