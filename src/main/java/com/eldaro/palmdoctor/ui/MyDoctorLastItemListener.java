/*
 * Loads the next page of doctors when the last row becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyDoctorLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ActMyDoctor activity;
	
	MyDoctorLastItemListener(ActMyDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLastItemVisible() {
		// Loads more while fewer doctors are held than totalCount, and also whenever totalCount is
		// 0.
		if (activity.doctors.size() < activity.totalCount || activity.totalCount == 0) {
			activity.loadDoctors();
		}
	}

}
