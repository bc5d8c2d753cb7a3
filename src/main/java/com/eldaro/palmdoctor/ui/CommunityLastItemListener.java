/*
 * When the list scrolls to its last row, loads more doctors if fewer than totalCount are shown or
 * totalCount is still 0.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommunityLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final ActCommunityDoctor activity;
	
	CommunityLastItemListener(ActCommunityDoctor doctor) {
		this.activity = doctor;
	}

	@Override
	public void onLastItemVisible() {
		// 加载列表视图
		if (activity.doctors.size() < activity.totalCount || activity.totalCount == 0) {
			activity.loadDoctors();
		}
	}
}
