/*
 * Shows a pull-to-refresh list of doctors matching the search text and doctor type passed in the
 * CONTENT and TYPE extras. loadDoctors sends a paged request on a background thread. handleMsg, on
 * code 66, adds the returned page to doctors, the list the adapter displays. Refresh, load-more
 * and item-click handling are separate listener classes that receive this activity.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorCompactAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 
 * @Desc:搜索医生页面
 * 
 */
public class ActDoctorSearch extends BaseActivity {
    private final String tag = "ActDoctorSearch";

    PullToRefreshListView listView;
    private DoctorCompactAdapter adapter;

    /**
     * Read once, when the activity object is constructed.
     */
    private long accountId = SharedPrefs.getLong("accountId");
    /**
     * The next page to request, starting at 1; loadDoctors advances it as soon as a request is
     * built.
     */
    int page = 1;
    /**
     * Total match count from the most recent response.
     */
    int totalCount;

    List<DoctorBean> doctors = new ArrayList<DoctorBean>();

    private int doctorType;
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_doctor_search);

        doctorType = getIntent().getIntExtra("TYPE", 0);
        searchContent = getIntent().getStringExtra("CONTENT");
        initViews();
        loadDoctors();
    }

    private void initViews() {
        TextView tvActionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        tvActionBarTitle.setText("搜索结果");

        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        adapter = new DoctorCompactAdapter(this, doctors, R.layout.list_row_doctor_no_checkbox, doctorType);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new SearchListRefreshListener(this));
        listView.setOnLastItemVisibleListener(new SearchListLoadMoreListener(this));
        listView.getRefreshableView().setOnItemClickListener(new SearchItemClickListener(this));
    }

    public void doClick(View v) {
        switch (v.getId()) {

        }

    }

    final void loadDoctors() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();

            // 城市id
            params.add("cityId", "");
            // 区县id
            params.add("countryId", "");
            // 科室id
            params.add("departmentId", "");
            // 医生类型
            params.add("doctorType", String.valueOf(doctorType));
            // 粉丝评价最小值
            params.add("greatEqGrade", "");
            // 医院id
            params.add("hospitalIds", "");
            // 粉丝评价最大值
            params.add("lessEqGrade", "");
            // 专业科室id
            params.add("majorDepartmentId", "");
            // 第几页
            params.add("page", String.valueOf(page++));
            // 省区id
            params.add("provinceId", "");
            // 每页几行
            params.add("rows", String.valueOf(20));
            // 名称或者拼音简写
            params.add("searchContent", searchContent);
            // 职称id
            params.add("titleId", "");

            startSearchThread(handler, params);
        } else
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
    }

    private void startSearchThread(Handler handler, MultiValueMap<String, String> params) {
        Thread thread = new Thread(new SearchDoctorTask(this, handler, params));

        thread.start();
    }

    @Override
    public void handleMsg(Message m) {
        int ret = m.what;

        // 搜索结果
        if (m.what == 66) {
            isHttping = false;
            dimissProDialog();

            DoctorFindListByPageResp resp = (DoctorFindListByPageResp) m.obj;
            totalCount = resp.getTotalCount();

            // Since page has already advanced, 2 here means the response is for the first page:
            // the old rows are cleared before adding. Later pages are appended to the existing
            // rows.
            if (page == 2) {
                doctors.clear();
            }

            doctors.addAll(resp.getDatas());
            adapter.notifyDataSetChanged();
        } else
            super.handleMsg(m);
    }
}
