/*
 * On pull-to-refresh in ActDoctorSearch, stamps the header with the current date and time and
 * reloads doctors.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActDoctorSearch owner;
	
	SearchListRefreshListener(ActDoctorSearch owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Abbreviated date and time text used as the last-updated label.
		String label = DateUtils.formatDateTime(owner.getApplicationContext(), 
		        System.currentTimeMillis(), 
		        DateUtils.FORMAT_SHOW_TIME 
		        | DateUtils.FORMAT_SHOW_DATE 
		        | DateUtils.FORMAT_ABBREV_ALL);
		
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// Page goes back to 1 before loadDoctors, so the refresh starts from the first page
		// instead of continuing.
		owner.page = 1;
		owner.loadDoctors();
	}

}
