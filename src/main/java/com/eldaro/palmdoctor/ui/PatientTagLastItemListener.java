/*
 * Loads more patients when the list's last item becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表加载更多
 * 
 */
class PatientTagLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final ActPatientTag tag;

	PatientTagLastItemListener(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onLastItemVisible() {
		// Loading goes on while fewer than totalCount are loaded or while totalCount is still 0,
		// e.g. 20 of 45 loads more and 45 of 45 stops.
		if ((tag.patients.size() < tag.totalCount) || tag.totalCount == 0) {
			tag.loadPatients();
		}
	}
}
