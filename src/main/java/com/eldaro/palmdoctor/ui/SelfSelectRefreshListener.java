/*
 * On pull-to-refresh of the ActSelfSelect list, stamps the loading layout's last-updated label
 * with the current time and then calls refreshDoctorList.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelfSelectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ActSelfSelect activity;

    SelfSelectRefreshListener (ActSelfSelect ass) { this.activity = ass; }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The flags combine time and date in abbreviated form, formatted for the device's locale.
        final String label = DateUtils.formatDateTime(this.activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy()
                .setLastUpdatedLabel(label);
        this.activity.refreshDoctorList();
    }
}
