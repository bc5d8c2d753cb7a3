/*
 * Loads more doctors in ActDoctorSelect when the last row shows; e.g. 20 of 45 loaded calls
 * loadDoctors, 45 of 45 does not, and a totalCount of 0 always does.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectListLoadMoreListener implements
		PullToRefreshBase.OnLastItemVisibleListener {
	final ActDoctorSelect owner;
	
	SelectListLoadMoreListener(ActDoctorSelect owner) {
		this.owner = owner;
	}			
	
	@Override
	public void onLastItemVisible() {
		if (owner.doctors.size() < owner.totalCount || owner.totalCount == 0) {
			owner.loadDoctors();
		}
	}

}
