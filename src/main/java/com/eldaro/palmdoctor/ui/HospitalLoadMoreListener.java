/*
 * When the last hospital row scrolls into view, searches for more hospitals while fewer are held
 * than totalCount, or while totalCount is still zero.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HospitalLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FragmentCommunityHospital fragment;

    HospitalLoadMoreListener(FragmentCommunityHospital fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // 加载更多医院信息
        if (fragment.hospitals.size() < fragment.totalCount || fragment.totalCount == 0) {
            fragment.searchHospitals();
        }
    }
}
