/*
 * Loads the next doctor page when the list end shows; e.g. 20 of 45 loaded loads more, 45 of 45
 * stops, and a totalCount of 0 always loads.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyDoctorLastItemListener2 implements PullToRefreshBase.OnLastItemVisibleListener {
	final FragmentMyDoctor fragment;

	MyDoctorLastItemListener2(FragmentMyDoctor fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (fragment.doctors.size() < fragment.totalCount || fragment.totalCount == 0) {
			fragment.loadPage();
		}
	}
}
