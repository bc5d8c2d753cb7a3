/*
 * Loads the next page of nursing records when the last row of the list becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ActPatientInfo activity;

    LoadMoreListener(ActPatientInfo activity) {
        this.activity = activity;
    }
    @Override
    public void onLastItemVisible() {
        // Fewer records than totalCount triggers a load. A totalCount of 0 also passes, so 0
        // records with a total of 0 still requests.
        if (activity.records.size() < activity.totalCount || activity.totalCount == 0) {
            //继续下一页
            activity.loadRecords();
        }
    }
}
