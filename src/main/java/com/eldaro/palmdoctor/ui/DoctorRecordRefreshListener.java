/*
 * On a pull-down of the doctor-record list, stamps the current date and time as the last-updated
 * label and reloads the tag list.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DoctorRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final FragmentDoctorRecord fragment;

	DoctorRecordRefreshListener(FragmentDoctorRecord fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Combines date and time in abbreviated form, formatted for the device locale.
		String label = DateUtils.formatDateTime(fragment.activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The label is set before loading starts, so it records when the pull happened rather than
		// when data arrives.
		fragment.loadTagList();
	}
}
