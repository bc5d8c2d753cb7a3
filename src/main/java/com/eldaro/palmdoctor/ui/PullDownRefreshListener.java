/*
 * On pull-down, stamps the refresh header with the current date and time, then reloads the nursing
 * records through refreshRecords.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ActPatientInfo activity;

    PullDownRefreshListener(ActPatientInfo activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flags ask for both date and time with abbreviated fields, formatted for the device's
        // locale and settings.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        //加载最新数据
        activity.refreshRecords();
    }
}
