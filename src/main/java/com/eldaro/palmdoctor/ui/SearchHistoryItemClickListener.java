/*
 * Handles taps in the ActSearch history list, whose rows are offset by one from historyList.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.SharedPrefs;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ActSearch activity;

    SearchHistoryItemClickListener ( ActSearch act) { this.activity = act; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long l) {
        // The row just after the last entry clears the list and writes an empty string under
        // "SearchHistory" plus searchType. With three entries, rows 1–3 submit entries 0–2 through
        // setQuery, row 4 clears, and row 0 does nothing.
        if(position==this.activity.historyList.size()+1){
            this.activity.historyList.clear();
            this.activity.historyAdapter.notifyDataSetChanged();
            SharedPrefs.putString("SearchHistory"+this.activity.searchType,"");
        }else if(position>0 && position<=this.activity.historyList.size()){
            this.activity.searchView
                    .setQuery(this.activity.historyList.get(position-1),true);
        }
    }
}
