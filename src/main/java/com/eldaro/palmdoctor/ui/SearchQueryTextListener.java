/*
 * Reacts to the ActSearch SearchView. Typing filters the list. Submitting moves the query to the
 * front of historyList and saves the list in SharedPrefs as one comma-joined string under
 * "SearchHistory" plus searchType; for search types 0 to 3 it also returns the query to the caller
 * and closes. A query containing a comma is stripped, shown back in titleText and neither saved
 * nor returned, since a comma is the separator in that string.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.widget.SearchView;

import com.cyrilix.utils.SharedPrefs;

import java.util.Collections;

class SearchQueryTextListener  implements SearchView.OnQueryTextListener {

    final ActSearch activity;

    SearchQueryTextListener ( ActSearch act) { this.activity = act; }

    @Override
    public boolean onQueryTextSubmit(String s) {
        this.activity.queryText=s;
        if(this.activity.queryText.contains(",")){
            this.activity.queryText=this.activity.queryText.replaceAll(",","");
            this.activity.titleText.setText(this.activity.queryText);
            this.activity.showCenterToast("请勿输入特殊字符");
        }else{
            // move the query to the front of the history
            this.activity.historyList.remove(this.activity.queryText);
            // Reverse, append, reverse puts the query at index 0 after any earlier copy is
            // removed: with [b, a] and c it goes [a, b], [a, b, c], then [c, b, a].
            Collections.reverse(this.activity.historyList);
            this.activity.historyList.add(this.activity.queryText);
            Collections.reverse(this.activity.historyList);
            this.activity.historyAdapter.notifyDataSetChanged();
            StringBuilder historyListTmp=new StringBuilder();
            for(String word:this.activity.historyList){
                historyListTmp.append(word).append(",");
            }
            // The list holds at least the new query here, so the builder always ends in a comma
            // and dropping the last character stays in range.
            SharedPrefs.putString("SearchHistory"+this.activity.searchType,historyListTmp.substring(0,historyListTmp.length()-1));

            switch(this.activity.searchType){
                case 0:
                case 1:
                case 2:
                case 3:
                    Intent intent=new Intent();
                    intent.putExtra("CONTENT",s);
                    // The unstripped text s goes back under "CONTENT" with result code 1; other
                    // search types stay on this screen.
                    this.activity.setResult(1,intent);
                    this.activity.finish();
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        this.activity.queryText=s;
        if(this.activity.queryText.contains(",")){
            this.activity.showCenterToast("请勿输入特殊字符");
        }else {
            this.activity.listView.setFilterText(this.activity.queryText);
        }
        return false;
    }
}
