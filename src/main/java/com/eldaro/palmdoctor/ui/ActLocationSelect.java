/*
 * Lets the user pick a location on a map and returns it to the calling screen as latitude,
 * longitude and an address string. onCreate sets up the views, then the map with a repeating
 * location client, then a nearby POI search. Location fixes from LocationListener update the map,
 * and the first three also set currentLatLng, which both keyword search and recentring depend on.
 * Search results arrive asynchronously in onGetPoiResult, which fills poiList and swaps the setup
 * panel for the list. Commit converts centerPoint to map coordinates and finishes through
 * sendLocation.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cyrilix.adapter.PoiAdapter;
import com.cyrilix.beans.PoiBean;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;

import java.util.ArrayList;
import java.util.List;

public class ActLocationSelect extends BaseActivity implements
        OnGetPoiSearchResultListener {

	LinearLayout setupLayout;
	ListView poiListView;

	/**
	 * Backs the result list given to poiAdapter; doClick clears it before each search and
	 * onGetPoiResult appends to it, each followed by notifyDataSetChanged.
	 */
	ArrayList<PoiBean> poiList = new ArrayList<PoiBean>();

	private PoiAdapter poiAdapter;

	private MapView mapView;

	private LocationClient locationClient;

	private MyLocationConfiguration.LocationMode locationMode;

	BaiduMap baiduMap;
	
	/**
	 * Screen point whose map coordinate is sent on commit; while it is null, commit only shows a
	 * toast.
	 */
	Point centerPoint;

	/**
	 * Centre of nearby searches, taken from the first three valid fixes; while null, search is
	 * refused.
	 */
	LatLng currentLatLng;

	private EditText searchEdit;

	LabelEditText locationEdit;

	private LocationListener locationListener = new LocationListener();

	/**
	 * Counts fixes with a nonzero latitude; it decides which fixes may recentre the map and when
	 * delayedTask is posted.
	 */
	private int locationCount = 0;

	private PoiSearch poiSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before setContentView, because the layout being inflated
		// contains the map view.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.act_select_location);
		initViews();

		initMap();

		initSearch();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		tvTitle.setText("选择位置");

		poiListView = (ListView) findViewById(R.id.lv_data);
		poiAdapter = new PoiAdapter(appContext, poiList, R.layout.list_row_poi);
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new LocationPoiItemClickListener(this));

		searchEdit = (EditText) findViewById(R.id.et_search);

		locationEdit = (LabelEditText) findViewById(R.id.et_location);

		setupLayout = (LinearLayout) findViewById(R.id.ll_setup);

		// The setup panel shows first; the list stays hidden until a successful search fills it.
		setupLayout.setVisibility(View.VISIBLE);
		poiListView.setVisibility(View.GONE);
	}

	/**
	 * Fixes the list height to the first six rows plus dividers so the list doesn't grow
	 * unbounded; e.g. 10 rows of 40 px with a 1 px divider give 6×40 + 1×9 = 249, then 10 px
	 * margins on every side.
	 */
	private void setListViewHeight(ListView mListView) {

		// 獲取listview的adapter

		ListAdapter mListAdapter = mListView.getAdapter();

		if (mListAdapter == null) {
			return;
		}

		// 固定列表高度
		int mTotalHeight = 0;
		for (int i = 0; i < mListAdapter.getCount(); i++) {

			// listAdapter.getCount()返回数据项的数目
			View mListItem = mListAdapter.getView(i, null, mListView);

			// 计算子项View 的宽高
			mListItem.measure(0, 0);

			// 统计子项的总高度
			mTotalHeight += mListItem.getMeasuredHeight();
			// Row index 5 is the sixth row, so at most six heights are summed even when more
			// results exist.
			if (i == 5) {// 最多只统计前六项的高度
				break;
			}

		}

		ViewGroup.LayoutParams mParams = mListView.getLayoutParams();

		// The divider term uses the full adapter count, not the six counted rows.
		mParams.height = mTotalHeight + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
		ViewGroup.MarginLayoutParams mmParams = (ViewGroup.MarginLayoutParams)mParams;
		mmParams.setMargins(10, 10, 10, 10);
		
		// listView.getDividerHeight()获取子项间分隔符占用的高度

		mListView.setLayoutParams(mParams);

	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			if (centerPoint == null) {
				showCenterToast("定位未完成，请稍候发送");
			} else {
				AppLog.debug(TAG, "pointCenter=" + centerPoint.toString());
				// The sent coordinate is whatever map position lies under centerPoint, so panning
				// the map changes it independently of the GPS fix.
				LatLng ll = baiduMap.getProjection().fromScreenLocation(
						centerPoint);
				AppLog.debug(TAG, "lat=" + ll.latitude + ",long=" + ll.longitude);
				LatLng sendLatLng = ll;
				String addrStr = locationEdit.getEditTxt();
				sendLocation(sendLatLng, addrStr);
			}
			break;
		case R.id.btn_search:
			String srcStr = searchEdit.getText().toString();
			if (EmptyUtils.isEmpty(srcStr)) {
				showCenterToast("请输入搜索内容");
			} else if (currentLatLng == null) {
				showCenterToast("定位未完成，请稍候");
			} else {
				// 发起搜索请求
				hideKeyboard(null);
				// The search asks for the first page of up to 50 POIs around currentLatLng that
				// match the typed keyword.
				PoiNearbySearchOption op = new PoiNearbySearchOption().location(
						currentLatLng).keyword(srcStr).pageNum(0)
						.pageCapacity(50);
				poiSearch.searchNearby(op);
				// Clearing right after issuing the request is safe because results come back later
				// through onGetPoiResult.
				poiList.clear();
				poiAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	public void sendLocation(LatLng latLng, String addStr) {
		// Reuses the launching intent as the result, so the caller reads the three extras from the
		// intent it sent.
		Intent data = getIntent();
		data.putExtra("latitude", latLng.latitude);
		data.putExtra("longitude", latLng.longitude);
		data.putExtra("address", addStr);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();

		// 隐藏缩放按钮和比例尺
		mapView.showZoomControls(false);

		mapView.showScaleControl(false);

		// 设置缩放级别
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(16).build()));

		// 开启定位
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 3000 ms, so onReceiveLocation keeps firing for as long as the
		// client runs.
		option.setScanSpan(3000);
		// 设置是否需要地址信息，默认为无地址
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Nulling mapView makes any fix that arrives after destruction return early in
		// onReceiveLocation.
		mapView = null;
		super.onDestroy();
	}

	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			// A zero latitude is treated as no fix: it returns before counting, so it neither
			// moves the map nor posts delayedTask.
			if (location.getLatitude() == 0) {
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// The location marker follows every valid fix, even after recentring has stopped.
			baiduMap.setMyLocationData(locData);

			locationCount++;
			// From the fourth fix on, currentLatLng is frozen and the map is no longer animated,
			// so the user can pan freely.
			if (locationCount > 3)
				return;

			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(currentLatLng);
			baiduMap.animateMapStatus(u);

			if (locationCount == 1) {
				// Posted only on the first counted fix, 1500 ms after the map starts moving to it.
				handler.postDelayed(delayedTask, 1500);
			}
		}
		
		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {
		}

	}
	
	/**
	 * The task receives this activity, and retryCount sits beside it as a counter it can reach.
	 */
	Runnable delayedTask = new LocationProjectionRetryRunnable(this);
	int retryCount = 0;

	private void initSearch() {
		// 初始化搜索模块，注册事件监听
		poiSearch = PoiSearch.newInstance();
		// Registers this activity, so search results are delivered to onGetPoiResult.
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or a not-found code only shows a toast; the list is left empty as doClick
		// cleared it.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Any other error code is ignored silently, with nothing shown.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list = result.getAllPoi();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				PoiInfo poiInfo = list.get(i);
				PoiBean poi = new PoiBean();
				poi.setSelected(false);
				poi.setName(poiInfo.name);
				poi.setAddr(poiInfo.address);
				poi.setLocation(poiInfo.location);
				poiList.add(poi);
			}
			poiAdapter.notifyDataSetChanged();
			// Resized after notifyDataSetChanged so the adapter measures the new rows.
			setListViewHeight(poiListView);

			poiListView.setVisibility(View.VISIBLE);

			setupLayout.setVisibility(View.GONE);
		}

	}

}
