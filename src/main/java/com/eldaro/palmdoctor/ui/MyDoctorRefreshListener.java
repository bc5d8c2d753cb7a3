/*
 * Handles pull-to-refresh on the doctor list. It stamps the header with the current date and time
 * in abbreviated form, then asks the activity to reload from the start.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyDoctorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ActMyDoctor activity;
	
	MyDoctorRefreshListener(ActMyDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both the date and the time are shown with abbreviated names, so the label reflects the
		// moment the pull happened.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), 
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.
		activity.reload();
	}

}
