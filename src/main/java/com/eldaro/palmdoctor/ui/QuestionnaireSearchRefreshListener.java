/*
 * On pull-to-refresh of the search results, writes the current date and time into the refresh
 * header and reloads the search from the owner.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionnaireSearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ActQuestionnareSearch owner;

    QuestionnaireSearchRefreshListener(ActQuestionnareSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The abbreviated date and time are formatted for the device's locale by DateUtils.
        String label = DateUtils.formatDateTime(owner.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The label is set before reload, so it shows when this refresh began.
        owner.reload();
    }

}
