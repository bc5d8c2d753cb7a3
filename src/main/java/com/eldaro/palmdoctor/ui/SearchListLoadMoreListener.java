/*
 * Loads more doctors when the last row shows; e.g. 20 of 45 loaded calls loadDoctors, 45 of 45
 * does not, and a totalCount of 0 always does.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActDoctorSearch owner;
	
	SearchListLoadMoreListener(ActDoctorSearch owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLastItemVisible() {		
		if (owner.doctors.size() < owner.totalCount || owner.totalCount == 0) {
			owner.loadDoctors();
		}
	}

}
