/*
 * When the last doctor row scrolls into view, asks for the next batch while fewer doctors are held
 * than totalCount, or while totalCount is still zero (for example, with 20 of 45 loaded it loads
 * more).
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DoctorLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FragmentAllDoctor fragment;

    DoctorLoadMoreListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // 加载更多医生信息
        if (fragment.doctors.size() < fragment.totalCount || fragment.totalCount == 0) {
            fragment.loadDoctors();
        }
    }
}
