/*
 * Shows a paged, pull-to-refresh list of hospitals near the device. onActivityCreated sets up the
 * list and starts Baidu location updates. The first fix that LocationReceiver stores triggers
 * searchHospitals, which sends the coordinates and page number as JSON from a background thread.
 * The reply comes back to handleMessage as message 61, which replaces the rows for the first page,
 * appends them for later pages and moves the user's own hospital to the top. The page counter is
 * shared by the request and reply paths, so reload resets it before a fresh first-page search.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.HospitalAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.HospitalBean;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class FragmentCommunityHospital extends FragmentBase implements
		View.OnClickListener {

	FragmentActivity activity;
	/**
	 * Read from the launching intent's TYPE and SOURCE extras, and 0 when absent.
	 */
	int type, source;
	// 布局相关变量
	PullToRefreshListView listView;
	private View rootView;

	// 列表数据
	private HospitalAdapter adapter;
	/**
	 * The adapter holds this same list, so handleMessage changes it in place and then notifies the
	 * adapter.
	 */
	List<HospitalBean> hospitals = new ArrayList<HospitalBean>();
	/**
	 * Next page to request: it starts at 1, and each searchHospitals call that sends a request
	 * moves it on by one.
	 */
	private int page = 1;
	int totalCount;

	// 百度地图定位
	private LocationClient locationClient;
	/**
	 * Last fix in bd09ll coordinates; it stays null until the first fix, and searchHospitals
	 * refuses to run without it.
	 */
	private LatLng location;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater
				.inflate(R.layout.fragment_common_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化数据
		activity = getActivity();
		Intent intent = activity.getIntent();
		type = intent.getIntExtra("TYPE", 0);
		source = intent.getIntExtra("SOURCE", 0);

		// 初始化控件
		//初始化列表
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_data);
		// The adapter gets this fragment as its click listener, so row views such as btn_map reach
		// onClick.
		adapter = new HospitalAdapter(activity.getApplicationContext(), this,
				hospitals, R.layout.list_row_hospital);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new HospitalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new HospitalLoadMoreListener(this));
		listView.getRefreshableView().setOnItemClickListener(new HospitalItemClickListener2(this));
		
		// 初始化百度定位
		locationClient = new LocationClient(activity);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 定位间隔3秒
		option.setScanSpan(3000);
		locationClient.setLocOption(option);
		// Updates keep coming until LocationReceiver gets its first non-null fix, then it stops
		// and drops the client.
		locationClient.start();
	}

	/**
	 * Going back to page 1 means page is 2 when the reply arrives, so handleMessage clears the old
	 * rows first.
	 */
	protected void reload() {
		page = 1;
		searchHospitals();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// The null check is needed because LocationReceiver may already have stopped and cleared
		// the client after the first fix.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_map:
			// The tag is the row's index into hospitals, so it must match the list the adapter is
			// showing.
			int tag = (Integer) v.getTag();
			HospitalBean hospital = hospitals.get(tag);
			openLocation(hospital);
			break;
		default:
			break;
		}
	}

	private void openLocation(HospitalBean hospital) {
		Intent intent = new Intent();
		intent.setClass(activity, ActLocation.class);
		intent.putExtra("LONGITUDE", hospital.getLongitude());
		intent.putExtra("LATITUDE", hospital.getLatitude());
		intent.putExtra("ADDRESS", hospital.getName());
		startActivity(intent);
	}

	final void searchHospitals() {
		if (appContext.isNetworkConnected()) {
			// No fix, or a longitude of exactly 0, counts as no location: the user sees a toast,
			// no request is sent and page is left unchanged.
			if (null == location || 0 == location.longitude) {
				showToast("无法定位");
				return;
			}
			showProgress("操作中，请稍候...", false);
			loading = true;
			ReqSearchHospital params = new ReqSearchHospital();
			params.setLongitude(String.valueOf(location.longitude));
			params.setLatitude(String.valueOf(location.latitude));
			params.setLessEqGrade("2");
			params.setAccountId(String.valueOf(SharedPrefs
					.getLong("accountId")));
			params.setDisplayExtField("true");
			// Post-increment: the request carries the current page, and page then points at the
			// next one. After reload() sends page 1, page is 2, which handleMessage uses to tell the
			// first page from later ones.
			params.setPage(page++);
			params.setRows(20);
			Gson gson = new Gson();
			// The whole request goes as one JSON string in the form field params.
			MultiValueMap<String, String> valueMap = new LinkedMultiValueMap<String, String>();
			valueMap.add("params", gson.toJson(params));
			sendRequest(handler, valueMap);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendRequest(Handler handler,
			MultiValueMap<String, String> valueMap) {
		// The task runs off the UI thread, and its result comes back through handler into
		// handleMessage.
		new Thread(new HospitalListTask5(this, handler, valueMap)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 61:
			// 显示列表
			loading = false;
			dismissProgress();
			GetHospitalListResp resp = (GetHospitalListResp) msg.obj;
			totalCount = resp.getTotalCount();
			// Example: reload sends page 1 and leaves page at 2, so the old rows are cleared. A
			// later request for page 2 leaves page at 3, so its rows are appended.
			if (page == 2)
				hospitals.clear();
			hospitals.addAll(resp.getDatas());
			// 如果有本院则显示本院
			HospitalBean selfHospital = resp.getSelfHospital();
			if (null != selfHospital && selfHospital.getId() > 0) {
				// Any copy of the own hospital already in the list is removed first, so it appears
				// once, at index 0. The break right after remove stops the loop before it runs
				// over a changed list.
				for (HospitalBean hospital : hospitals) {
					if (hospital.getId() == selfHospital.getId()) {
						hospitals.remove(hospital);
						break;
					}
				}
				hospitals.add(0, selfHospital);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

	private LocationReceiver locationListener = new LocationReceiver();
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation locData) {
			// Only the first non-null fix is used. It stores the location, starts a search for the
			// current page, then stops and releases the client so no more fixes arrive.
			if (locData != null) {
				location = new LatLng(locData.getLatitude(),
						locData.getLongitude());
				// 显示列表
				searchHospitals();
				// 释放定位
				locationClient.stop();
				locationClient = null;
			}
		}

		@Override
		public void onConnectHotSpotMessage(String message, int status) {
		}

	}

}
