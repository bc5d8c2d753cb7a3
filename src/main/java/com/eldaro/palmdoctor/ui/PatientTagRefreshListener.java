/*
 * On a pull to refresh of the patient tag list, stamps the current date and time as the
 * last-updated label and reloads the list from the start.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PatientTagRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ActPatientTag activity;
    
    PatientTagRefreshListener(ActPatientTag tag) {
        activity = tag;
    }
    
    public void onRefresh(PullToRefreshBase<ListView> view) {
        // 更新时间
        String label = DateUtils.formatDateTime(this.activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        
        // 更新显示的label
        view.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        
       // resetAndReload is the same entry point that the filter and sort listeners use.
       this.activity.resetAndReload();
    }
}
