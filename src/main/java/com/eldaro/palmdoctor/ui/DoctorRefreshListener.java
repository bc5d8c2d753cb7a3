/*
 * On a pull-to-refresh of the doctor list, stamps the pull header with the current time and then
 * reloads the doctors through refreshDoctors.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DoctorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FragmentAllDoctor fragment;

    DoctorRefreshListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Gives the current date and time in an abbreviated, locale-formatted form, built with the
        // application context rather than the activity.
        String label = DateUtils.formatDateTime(fragment.activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 显示最后刷新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // 刷新医生列表
        fragment.refreshDoctors();
    }
}
