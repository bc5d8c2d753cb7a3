/*
 * Lists hospitals whose name matches the keyword passed in the CONTENT extra, fetched page by
 * page. loadHospitals posts the keyword and the current page on a background thread with the
 * shared handler. handleMsg takes code 76, replacing the list on a query's first page and
 * appending on later pages. Pull-to-refresh, last-row and row-tap events go to listeners that
 * receive this activity.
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
import com.cyrilix.adapter.BasicDataAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.HospitalFindListByPageResp;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActHospitalSearch extends BaseActivity {
	
	private final String tag = "ActHospitalSelect";
	PullToRefreshListView hospitalListView;
	private BasicDataAdapter hospitalAdapter;
	
	int totalCount;

	private long accountId = SharedPrefs.getLong("accountId");
	
	/**
	 * Next page to request. loadHospitals sends it and then increments it, so it reads 2 when the
	 * first page's reply arrives.
	 */
	int page = 1;
	private String keyword;
	/**
	 * Shared with hospitalAdapter, so handleMsg only edits this list and calls
	 * notifyDataSetChanged.
	 */
	ArrayList<BasicDataBean> hospitals = new ArrayList<BasicDataBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hospital_search);
		// The keyword stays fixed for the activity's life; every page request sends the same name.
		keyword = getIntent().getStringExtra("CONTENT");

		initViews();

		loadHospitals();
	}

	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_action_bar_title);

		titleTextView.setText("搜索结果");

		hospitalListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		hospitalAdapter = new BasicDataAdapter(this, hospitals, R.layout.list_row_simple_name);
		hospitalListView.setAdapter(hospitalAdapter);

		hospitalListView.setOnRefreshListener(new HospitalSearchRefreshListener(this));
		hospitalListView.setOnLastItemVisibleListener(new HospitalSearchLastItemListener(this));

		hospitalListView.getRefreshableView().setOnItemClickListener(new HospitalSearchItemClickListener(this));
	}

	public void doClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	final void loadHospitals() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			// Offline, only a toast is shown and page is not advanced.
			map.add("name", keyword);
			map.add("page", String.valueOf(page++));
			map.add("rows", String.valueOf(20));

			startHospitalThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startHospitalThread(Handler handler,
							   MultiValueMap<String, String> map) {
		new Thread(new HospitalSearchTask(this, handler, map)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int code = msg.what;
		if (msg.what == 76) {
			isHttping = false;
			dimissProDialog();

			// Despite the variable name, this is a page of hospitals.
			HospitalFindListByPageResp doctorListResp = (HospitalFindListByPageResp) msg.obj;
			totalCount = doctorListResp.getTotalCount();
			// first page of a query replaces the list
			if (page == 2) {
				// onCreate sends page 1 and leaves page at 2, so that reply clears the list. A
				// later request sends 2, and its reply sees 3 and appends.
				hospitals.clear();
			}
			hospitals.addAll(doctorListResp.getDatas());

			hospitalAdapter.notifyDataSetChanged();
			// Jumps back to the top after the first page of a query, but only when
			// there is a row to select.
			if (page == 2 && hospitals.size() > 0) {
				hospitalListView.getRefreshableView().setSelection(0);
			}
		} else {
			super.handleMsg(msg);
		}
	}
}
