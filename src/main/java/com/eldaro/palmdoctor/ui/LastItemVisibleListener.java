/*
 * When the doctor list scrolls to its last row, loads another page unless all totalCount doctors
 * are already held; a totalCount of 0 always triggers a load.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ActSelfSelect activity;

    LastItemVisibleListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.doctors.size() < activity.totalCount || activity.totalCount == 0) {
            activity.loadDoctorList();
        }
    }

}
