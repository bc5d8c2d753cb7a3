/*
 * Search screen whose hint and stored history depend on the TYPE extra. Past queries are kept in
 * SharedPrefs as one comma-joined string under SearchHistory plus the type. That string is split
 * into historyList for the adapter on start and rebuilt on each delete. Query submission and taps
 * on history rows go to separate listener classes that receive this activity.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cyrilix.adapter.HistoryAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;

import java.util.ArrayList;
import java.util.List;

public class ActSearch extends BaseActivity {
    private final String tag = "ActSearch";

    SearchView searchView;
    ListView listView;
    /**
     * From TYPE: 1, 2 and 3 pick the doctor, hospital and questionnaire hints, and any other value
     * picks the patient hint; it also suffixes the history key.
     */
    int searchType;
    TextView titleText;
    String queryText;
    private View headerView;
    private View footerView;
    HistoryAdapter historyAdapter;
    private String historyText;
    List<String> historyList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        initViews();
    }

    private void initViews() {
        searchType = getIntent().getIntExtra("TYPE", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Finds the platform's inner query text view by resource name; getIdentifier returns 0
        // when the name does not resolve, and then this is null.
        titleText = (TextView) searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        listView = (ListView) findViewById(R.id.list_view);
        headerView = getLayoutInflater().inflate(R.layout.list_view_header, null);
        footerView = getLayoutInflater().inflate(R.layout.list_view_footer, null);
        configureSearchHint();
        historyText = SharedPrefs.getString("SearchHistory" + searchType);
        // Example: a stored value of a,b yields two rows; an empty or missing value leaves the
        // list empty instead of adding one blank entry.
        if (!EmptyUtils.isEmpty(historyText)) {
            String[] historys = historyText.split(",");
            for (String history : historys) {
                historyList.add(history);
            }
        }
        historyAdapter = new HistoryAdapter(this, historyList, R.layout.list_row_history);
        // Header and footer are added before setAdapter; the header shifts item positions by one
        // for the click listener.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(historyAdapter);

        searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
        listView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
    }

    private void configureSearchHint() {
        if (searchView != null) {
            // Shows the search field expanded and focused at once, not as an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
            searchView.requestFocus();
            searchView.requestFocusFromTouch();
            switch (searchType) {
                case 1:
                    searchView.setQueryHint(getString(R.string.searchDoctorHint));
                    break;
                case 2:
                    searchView.setQueryHint(getString(R.string.searchHospitalHint));
                    break;
                case 3:
                    searchView.setQueryHint(getString(R.string.searchQuestionnareHint));
                    break;
                default:
                    searchView.setQueryHint(getString(R.string.searchPatientHint));
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                LinearLayout layout = (LinearLayout) v;
                // The row's tag holds its keyword, and remove drops only the first equal entry.
                String keyword = String.valueOf(layout.getTag());
                historyList.remove(keyword);
                historyAdapter.notifyDataSetChanged();
                StringBuilder historyBuilder = new StringBuilder();
                for (String history : historyList) {
                    historyBuilder.append(history).append(",");
                }
                // Example: rows a and b build a,b, and the trailing comma is cut so that a,b is
                // stored; with no rows the builder is empty and an empty string is stored.
                if (!EmptyUtils.isEmpty(historyBuilder.toString())) {
                    SharedPrefs.putString("SearchHistory" + searchType, historyBuilder.substring(0, historyBuilder.length() - 1));
                } else {
                    SharedPrefs.putString("SearchHistory" + searchType, "");
                }
                break;
        }
    }
}
