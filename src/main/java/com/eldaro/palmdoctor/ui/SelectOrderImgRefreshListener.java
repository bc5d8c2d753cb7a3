/*
 * Pulling the order image grid to refresh calls the activity's reloadFromStart, with no
 * last-updated label set, unlike the patient tag list.
 */
package com.eldaro.palmdoctor.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectOrderImgRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final ActPatientRecordSelectOrderImg activity;
    
    SelectOrderImgRefreshListener(ActPatientRecordSelectOrderImg img) {
        activity = img;
    }
    
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        this.activity.reloadFromStart();
    }
}
