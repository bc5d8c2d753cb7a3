/*
 * On a pull to refresh, sets the last-updated label to the current date and time and reloads the
 * doctor list from its first page.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommunityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActCommunityDoctor activity;
	
	CommunityRefreshListener(ActCommunityDoctor doctor) {
		this.activity = doctor;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Restarts from page one instead of appending, unlike the last-row listener's loadDoctors.
		activity.reloadFirstPage();
	}

}
