/*
 * On a pull-to-refresh of the hospital list, stamps the pull header with the current time and then
 * reloads the hospitals through reload.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HospitalRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FragmentCommunityHospital fragment;

    HospitalRefreshListener(FragmentCommunityHospital fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Gives the date and time in an abbreviated, locale-formatted form, using the activity as
        // the context.
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 显示最后刷新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 刷新医院列表
        fragment.reload();
    }
}
