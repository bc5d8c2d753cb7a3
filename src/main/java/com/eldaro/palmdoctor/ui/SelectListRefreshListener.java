/*
 * On pull-to-refresh in ActDoctorSelect, sets the last-updated label to the current abbreviated
 * date and time, then hands off to the owner's resetAndReload.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectListRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final ActDoctorSelect owner;
	
	SelectListRefreshListener(ActDoctorSelect owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(owner.getApplicationContext(), 
		        System.currentTimeMillis(), 
		        DateUtils.FORMAT_SHOW_TIME 
		        | DateUtils.FORMAT_SHOW_DATE 
		        | DateUtils.FORMAT_ABBREV_ALL);
		
		// The label is set before reloading, so it shows when this refresh started.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);			
		owner.resetAndReload();
	}

}
