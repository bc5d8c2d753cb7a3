/*
 * Shows a paged, pull-to-refresh list of doctors that can be narrowed by area, hospital and
 * department through three drop-down popups under a tab bar. onActivityCreated reads the order id
 * and doctor type from the host intent and builds the views and popups. It then starts loading
 * provinces, major departments and the first doctor page. Every loader runs on its own thread with
 * the shared handler, and handleMessage tells the replies apart by message code and refills the
 * lists the adapters are bound to. The filter ids kept in fields go out with each doctor request,
 * and the page counter decides whether a reply replaces or extends the list.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.DoctorCompactAdapter;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Relies on FragmentBase for the progress dialog, the shared intent, the network check and the
 * handler, so nothing here may run before onActivityCreated.
 */
public class FragmentAllDoctor extends FragmentBase implements View.OnClickListener {

	private LinearLayout searchLayout;
	private View rootView;
	FragmentActivity activity;
	TextView tabArea;
	TextView tabHospital;
	TextView tabDepartment;
	View darkView;
	private Animation fadeInAnim;
	Animation fadeOutAnim;
	PopupWindow areaPopup; //地区筛选
	
	ListView provinceListView; //省份
	ListView cityListView; //城市

	PopupWindow hospitalPopup; //医院筛选
	ListView hospitalListView;
	
	PopupWindow departmentPopup; //科室筛选
	ListView majorListView; //主科室
	ListView subDepartmentListView; //次科室
	
	/**
	 * Backing lists shared with the popup adapters; handleMessage clears and refills them in place
	 * rather than replacing them, so the adapters created in the init methods keep pointing at the
	 * same objects.
	 */
	List<BasicDataBean> provinces = new ArrayList<BasicDataBean>();
	BasicDataBean selectedProvince;
	List<BasicDataBean> cities = new ArrayList<BasicDataBean>();
	BasicDataBean selectedCity;
	List<BasicDataBean> hospitals = new ArrayList<BasicDataBean>();
	List<BasicDataBean> majorDepartments = new ArrayList<BasicDataBean>();
	List<BasicDataBean> departments = new ArrayList<BasicDataBean>();
	/**
	 * Current filter ids, all starting at 0; each doctor request turns them into strings through
	 * ProjectUtils.idToString.
	 */
	int provinceId = 0;
	int cityId = 0;
	int hospitalId = 0;
	int majorDepartmentId = 0;
	int departmentId = 0;
	
	/**
	 * Number of the next page to request; loadDoctors sends it and then increments it, so while a
	 * request is in flight it is one ahead of that request's page.
	 */
	private int page = 1;
	int totalCount;
	/**
	 * Backing list of doctorAdapter; replies append to it, and a reply for the first page clears
	 * it first.
	 */
	List<DoctorBean> doctors = new ArrayList<DoctorBean>();
	DoctorCompactAdapter doctorAdapter;
	PullToRefreshListView doctorListView;
	private int doctorType;
	private long orderId;
	private int submitTimes = 0;
	
	private final String tag = "FragmentAllDoctor";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept because initViews and onClick look up child views through it.
		rootView = inflater.inflate(
				R.layout.layout_doctor_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The base call must come first, because it creates the progress dialog, app context and
		// shared intent that the loaders below use.
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		// Both extras default to 0 when absent; doctorType is read before initViews because the
		// doctor adapter is built with it.
		orderId = activity.getIntent().getLongExtra("ID", 0);
		doctorType = activity.getIntent().getIntExtra("TYPE", 0);
		
		initViews();
		
		// The three loads start at once on separate threads; showProgress opens the dialog only if
		// it is not already showing, and the first reply to arrive closes it.
		loadProvinces();
		loadMajorDepartments();
		loadDoctors();
	}
	
	/**
	 * 初始化操作
	 */
	private void initViews() {
		tabArea = (TextView) rootView.findViewById(R.id.tv_main_tab1);
		tabHospital = (TextView) rootView.findViewById(R.id.tv_main_tab2);
		tabDepartment = (TextView) rootView.findViewById(R.id.tv_main_tab3);
		tabArea.setClickable(true);
		tabArea.setOnClickListener(this);
		tabHospital.setClickable(true);
		tabHospital.setOnClickListener(this);
		tabDepartment.setClickable(true);
		tabDepartment.setOnClickListener(this);
		
		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);

		darkView = rootView.findViewById(R.id.main_darkview);
		
		fadeInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.fade_out_anim);
		
		// The popups are built before any data arrives, so their adapters start out bound to the
		// still-empty lists.
		initAreaPopup();//初始化地区筛选popup
		initHospitalPopup();//初始化医院筛选popup
		initDepartmentPopup();//初始化科室筛选popup
		
		doctorListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_data);
		doctorAdapter = new DoctorCompactAdapter(activity, doctors,
				R.layout.list_row_doctor_no_checkbox,doctorType);
		
		doctorListView.setAdapter(doctorAdapter);
		doctorListView.setOnRefreshListener(new DoctorRefreshListener(this)); // 设置下拉刷新监听器
		//上拉加载
		doctorListView.setOnLastItemVisibleListener(new DoctorLoadMoreListener(this));
		//点击事件
		doctorListView.getRefreshableView().setOnItemClickListener(
				new DoctorListItemClickListener(this));
	}	

	//重新加载第一页数据
	public void refreshDoctors() {
		// Clears the adapter's row selection with -1 and restarts at page 1, so the reply to this
		// load replaces the list instead of extending it.
		doctorAdapter.setSelectedPosition(-1);
		page = 1;
		loadDoctors();
	}

	//打开医生详情页面
	public void openDoctorDetail(DoctorBean doctor) {
		// Reuses the inherited intent; setClass retargets it to the detail screen on each call.
		intent.setClass(activity, ActDoctorDetail.class);
		intent.putExtra("ID", doctor.getId()); 
		intent.putExtra("ORDER_ID", orderId); //订单ID
		intent.putExtra("TYPE", doctorType); //医生类型
		
		intent.putExtra("PRICE", doctor.getPrice());
		
		intent.putExtra("SUBMIT_TIMES", submitTimes);
		intent.putExtra("SOURCE", 1);
		// Request code 15 has no case in onActivityResult, so its result only reaches the super
		// call.
		startActivityForResult(intent, 15);
	}
	
	/**
	 * 初始化医院筛选popup
	 */
	private void initHospitalPopup() {
		// Single-column popup whose height wraps its content and whose width spans its parent.
		hospitalPopup = new PopupWindow(activity);
		hospitalPopup.setHeight(LayoutParams.WRAP_CONTENT);
		hospitalPopup.setWidth(LayoutParams.MATCH_PARENT);

		View hospitalLayout = LayoutInflater.from(activity).inflate(
				R.layout.popup_level1_layout, null);
		hospitalListView = (ListView) hospitalLayout
				.findViewById(R.id.lv_choice);

		hospitalPopup.setContentView(hospitalLayout);
		hospitalPopup.setBackgroundDrawable(new PaintDrawable());
		hospitalPopup.setFocusable(true);

		hospitalPopup.setOnDismissListener(new FilterPopupDismissListener(this));
		BasicDataAdapter2 adapter = new BasicDataAdapter2(activity, hospitals, R.layout.list_row_choice);
		hospitalListView.setAdapter(adapter);
		// The item listener is given the same adapter that is bound to the list.
		hospitalListView.setOnItemClickListener(new DropdownItemClickListener(this, adapter));
	}
	
	/**
	 * 初始化科室筛选popup
	 */
	private void initDepartmentPopup() {
		departmentPopup = new PopupWindow(activity);

		View departmentLayout = LayoutInflater.from(activity).inflate(
				R.layout.popup_level2_layout, null);
		majorListView = (ListView) departmentLayout.findViewById(R.id.pop_listview_left);
		subDepartmentListView = (ListView) departmentLayout.findViewById(R.id.pop_listview_right);
		
		departmentPopup.setContentView(departmentLayout);
		departmentPopup.setBackgroundDrawable(new PaintDrawable());
		departmentPopup.setFocusable(true);
		// Two thirds of the screen height in integer math, multiplied before dividing: a
		// 1920-pixel screen gives 1920*2/3 = 1280.
		departmentPopup.setHeight(ScreenUtils2.getScreenHeight(activity)*2/3);
		departmentPopup.setWidth(ScreenUtils2.getScreenWidth(activity));

		departmentPopup.setOnDismissListener(new FilterDismissListener(this));
		// Major departments fill the left column and sub-departments the right, mirroring the
		// province and city layout.
		BasicDataAdapter2 majorAdapter = new BasicDataAdapter2(activity, majorDepartments, R.layout.list_row_choice);
		majorListView.setAdapter(majorAdapter);
		
		BasicDataAdapter2 subAdapter = new BasicDataAdapter2(activity, departments, R.layout.list_row_choice);
		subDepartmentListView.setAdapter(subAdapter);
		
		majorListView.setOnItemClickListener(new DepartmentItemClickListener2(this));
		subDepartmentListView.setOnItemClickListener(new SubDepartmentItemClickListener(this));
	}

	/**
	 * 初始化地区筛选popup
	 */
	private void initAreaPopup() {
		areaPopup = new PopupWindow(activity);

		View areaLayout = LayoutInflater.from(activity).inflate(
				R.layout.popup_level2_layout, null);
		provinceListView = (ListView) areaLayout.findViewById(R.id.pop_listview_left);
		cityListView = (ListView) areaLayout.findViewById(R.id.pop_listview_right);
		areaPopup.setContentView(areaLayout);
		areaPopup.setBackgroundDrawable(new PaintDrawable());
		areaPopup.setFocusable(true);
		// Half the screen height; because the multiplication runs first, 2/4 is never truncated to
		// 0 on its own: 1920*2/4 = 960.
		areaPopup.setHeight(ScreenUtils2.getScreenHeight(activity)*2/4);
		areaPopup.setWidth(ScreenUtils2.getScreenWidth(activity));

		areaPopup.setOnDismissListener(new DoctorPopupDismissListener(this));
		// Provinces go in the left column and cities in the right of the same two-column layout
		// used for departments.
		BasicDataAdapter2 provinceAdapter = new BasicDataAdapter2(activity, provinces, R.layout.list_row_choice);
		provinceListView.setAdapter(provinceAdapter);
		BasicDataAdapter2 cityAdapter = new BasicDataAdapter2(activity, cities, R.layout.list_row_choice);
		cityListView.setAdapter(cityAdapter);
		provinceListView.setOnItemClickListener(new DoctorItemClickListener4(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
	
	//加载所选省份的城市
	protected void onProvinceSelected(int id) {
		loadCities(id);
	}
	
	//加载所选主科室的次科室
	protected void onMajorSelected(int id) {
		loadDepartments(id);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			showSearchMenu(v);
			break;
		case R.id.tv_main_tab1:
			// Each tab toggles its popup: a tap on an open popup dismisses it, otherwise the popup
			// is anchored under the separator view and the dark overlay fades in and becomes
			// visible.
			if (areaPopup.isShowing()) {
				areaPopup.dismiss();
			} else {
				areaPopup.showAsDropDown(rootView
						.findViewById(R.id.view_separator));
				// An animation style of -1 selects the platform's default window animation.
				areaPopup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_main_tab2:
			// The hospital tab opens only once a hospital list has been loaded; with an empty list
			// it shows a toast and stays closed.
			if(hospitals.size() <= 0) {
				showToast("所选地区暂无医院");
				break;
			
			}
				if (hospitalPopup.isShowing()) {
					hospitalPopup.dismiss();
				} else {
					hospitalPopup.showAsDropDown(rootView
							.findViewById(R.id.view_separator));
					hospitalPopup.setAnimationStyle(-1);
					darkView.startAnimation(fadeInAnim);
					darkView.setVisibility(View.VISIBLE);
				}
				break;
		case R.id.tv_main_tab3:
			if (departmentPopup.isShowing()) {
				departmentPopup.dismiss();
			} else {
				departmentPopup.showAsDropDown(rootView
						.findViewById(R.id.view_separator));
				departmentPopup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * 显示搜索菜单
	 */
	public void showSearchMenu(View anchor) {
		// Two entries in fixed order: doctor search first, hospital search second.
		List<com.zaaach.toprightmenu.MenuItem> popMenuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
		popMenuItems.add(new com.zaaach.toprightmenu.MenuItem("搜索医生"));
		popMenuItems.add(new com.zaaach.toprightmenu.MenuItem("搜索医院"));
		
		// Menu width in dp, also used below to centre the menu under the anchor.
		int listWidth = 100;
		// The x offset is half of what px2dp returns minus listWidth. If px2dp returns 160, the offset
		// is (160 - 100) / 2 = 30.
		com.zaaach.toprightmenu.TopRightMenu trm = new com.zaaach.toprightmenu.TopRightMenu(
				this.getActivity(), anchor,
				listWidth,
				(com.zaaach.toprightmenu.TopRightMenu
						.px2dp(getActivity(),
								anchor.getWidth()) - listWidth) / 2, 0, popMenuItems, 0);

		trm.setOnItemClickListener(new SearchMenuItemClickListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes chain the search screens: 22 opens doctor search, whose pick comes back as
		// 24 and opens the detail page; 20 opens hospital search, whose pick comes back as 9 and
		// becomes the hospital filter. Only a null data check is made, and resultCode is not read.
		switch (requestCode) {
		case 9://选择医院
			if (data != null) {
				BasicDataBean hospital = data.getParcelableExtra("OBJECT");
				// The chosen hospital becomes the filter and the area tab label is reset;
				// loadDoctors sends hospitalIds instead of the area ids whenever the hospital id
				// string is not empty.
				hospitalId = hospital.getId();
				String hospitalName = hospital.getName();
				tabHospital.setText(hospitalName);
				
				tabArea.setText("地区▽");
				
				refreshDoctors();
			}
			break;
		case 24:
			if (data != null) {
				DoctorBean doctor = data.getParcelableExtra("DOCTOR");
				openDoctorDetail(doctor);
			}
			break;
		case 22://搜索所选条件的医生
			if (data != null) {
				intent.setClass(activity, ActDoctorSearch.class);
				intent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
				intent.putExtra("TYPE", doctorType);
				startActivityForResult(intent,24);
			}
			break;
		case 20://选择搜索医院
			if (data != null) {
				intent.setClass(getActivity(), ActHospitalSearch.class);
				intent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
				startActivityForResult(intent, 9);
			}
			break;
		default: break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载省份列表
	 */
	private void loadProvinces() {
		// Every loader follows this pattern: a network check, the progress dialog, the loading
		// flag, the params, then a new worker thread. Offline, it only shows a toast with duration
		// 0, which is Toast.LENGTH_SHORT.
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();

			startProvinceRequest(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}

	/**
	 * Runs GetProvinceListTask on a fresh thread, handing it this fragment, the handler and the
	 * params.
	 */
	private void startProvinceRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread thread = new Thread(new GetProvinceListTask(this, handler,
				params));
		thread.start();
	}
	
	/**
	 * 加载城市列表
	 */
	private void loadCities(int provinceId) {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The id is sent as its decimal string under the key provinceId.
			params.add("provinceId", String.valueOf(provinceId));
			startCityRequest(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}

	private void startCityRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread thread = new Thread(new GetCityListTask(this, handler,
				params));
		thread.start();
	}
		
	/**
	 * 加载次科室列表
	 */
	private void loadDepartments(int majorDepartmentId) {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The major department id is sent under the key majorId.
			params.add("majorId", String.valueOf(majorDepartmentId));
			startDepartmentRequest(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}

	private void startMajorDepartmentRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread thread = new Thread(new GetMajorDepartmentTask(this, handler, params));
		thread.start();
	}
	
	/**
	 * 加载主科室列表
	 */
	private void loadMajorDepartments() {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// Major departments need no parameters, so the map stays empty.
			startMajorDepartmentRequest(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}
	
	private void startDepartmentRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread thread = new Thread(new GetDepartmentListTask(this, handler,
				params));
		thread.start();
	}
	
	/**
	 * 加载医院列表
	 */
	void loadHospitals(int provinceId,int cityId) {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			
			ReqSearchHospital condition = new ReqSearchHospital();
			condition.setProvinceId(ProjectUtils.idToString(provinceId));
			condition.setCityId(ProjectUtils.idToString(cityId));
			// Page 1 with 10000 rows asks for the whole hospital list in a single page.
			condition.setPage(1);
			condition.setRows(10000);//全部
			
			// Doctor users get a minimum grade of "6" and all others "3"; the values are sent
			// exactly as given.
			if (ProjectUtils.isDoctor()) {
				condition.setGreatEqGrade("6"); //最小等级
			} else {
				condition.setGreatEqGrade("3"); //最小等级
			}
			
			// The condition object goes out as one JSON string under the single key params, while
			// the other loaders send plain fields.
			Gson gson = new Gson();
			String jsonStr = gson.toJson(condition);
			
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("params", jsonStr);
			
			startHospitalRequest(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}

	private void startHospitalRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread thread = new Thread(new GetHospitalListTask(this, handler, params));
		thread.start();
	}
	
	/* ************************** 消息处理 start ************************** */
	@Override
	public void handleMessage(Message msg) {
		// Codes handled here: 36 cities, 38 sub-departments, 41 provinces, 40 major departments,
		// 61 hospitals, 51 doctors. Each is matched to its response class by a cast, so the code
		// and msg.obj must agree, and each clears the loading flag and dialog before touching
		// data.
		int msgType = msg.what;

		if (msg.what == 36) {
			loading = false;
			dismissProgress();

			GetCityListResp resp = (GetCityListResp) msg.obj;
			cities.clear();
			cities.addAll(resp.getDatas());
			// Copies entityId into id so code reading getId sees the entity id; a city with
			// entityId 5 ends up with id 5.
			for (BasicDataBean cityTemp : cities) {
				cityTemp.setId(cityTemp.getEntityId());
			}
			BasicDataAdapter2 cityAdapter = (BasicDataAdapter2) cityListView.getAdapter();
			cityAdapter.notifyDataSetChanged();
		} else if (msg.what == 38) {
			loading = false;
			dismissProgress();

			GetDepartmentListResp resp = (GetDepartmentListResp) msg.obj;
			departments.clear();
			departments.addAll(resp.getDatas());
			// A new adapter is bound to the refreshed list each time instead of notifying the
			// existing one.
			BasicDataAdapter2 subDepartmentAdapter= new BasicDataAdapter2(activity, departments, R.layout.list_row_choice);
			subDepartmentListView.setAdapter(subDepartmentAdapter);
		} else if (msg.what == 41) {
			loading = false;
			dismissProgress();
			
			GetProvinceListResp resp = (GetProvinceListResp) msg.obj;
			provinces.clear();	
			provinces.addAll(resp.getDatas());
			BasicDataBean defaultProvice = null;
			// The stored provinceId, or the fallback when none is saved, picks the province that
			// is moved to the top.
			int defaultProviceId = SharedPrefs.getIntOrDefault("provinceId", 430000);
			for (BasicDataBean provinceTemp : provinces) {
				provinceTemp.setId(provinceTemp.getEntityId());
				// The ids are copied from entityId just before the comparison, so the match is
				// made on entity ids.
				if(defaultProviceId == provinceTemp.getId()) {
					defaultProvice = provinceTemp;
				}
			}
			
			//默认省份排到第一位
			if(defaultProvice != null) {
				// The province is removed and then inserted at index 0: with [A, B, C] and C as
				// the default, the list becomes [C, A, B].
				provinces.remove(defaultProvice);
				provinces.add(0, defaultProvice);
			}
		} else if (msg.what == 40) {
			loading = false;
			dismissProgress();

			GetMajorDepartmentResp resp = (GetMajorDepartmentResp) msg.obj;
			majorDepartments.clear();
			majorDepartments.addAll(resp.getDatas());
			((BasicDataAdapter2) majorListView.getAdapter()).notifyDataSetChanged();
		} else if (msg.what == 61) {
			loading = false;
			dismissProgress();
			
			GetHospitalListResp resp = (GetHospitalListResp) msg.obj;
			hospitals.clear();
			hospitals.addAll(resp.getDatas());
		
			// When the chosen area has no hospitals, the hospital tab goes back to its plain
			// label.
			if(hospitals.size() == 0) {
				tabHospital.setText("医院▽");
			}
		} else if (msg.what == 51) {
			loading = false;
			dismissProgress();
			DoctorFindListByPageResp resp = (DoctorFindListByPageResp) msg.obj;

			totalCount = resp.getTotalCount();
			// page was already incremented when the request went out, so 2 means this reply is for
			// page 1. For example, refreshDoctors sets 1, loadDoctors sends "1" and leaves 2, and
			// this reply replaces the list; the next load sends "2", leaves 3, and its reply is
			// appended.
			if (page == 2) { // 第一页数据，清空旧数据
				doctors.clear();
			}
			doctors.addAll(resp.getDatas());
			doctorAdapter.notifyDataSetChanged();
		}  else {
			// Codes not matched here, including the error and simple-reply codes, fall to
			// FragmentBase.
			super.handleMessage(msg);
		}
	}

	/* ************************** 消息处理 end ************************** */

	/* ************************** 加载医生 start ************************** */
	final void loadDoctors() {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// departmentId and majorDepartmentId go out with every request; hospital and area are
			// mutually exclusive.
			params.add("departmentId",ProjectUtils.idToString(departmentId));
			params.add("doctorType",Integer.toString(doctorType));
			String hospitalIdStr = ProjectUtils.idToString(hospitalId);
			// A non-empty hospital id string narrows by hospital and leaves province and city out;
			// otherwise both area ids are sent.
			if(!EmptyUtils.isEmpty(hospitalIdStr)) {
				params.add("hospitalIds",hospitalIdStr);
			} else {
				params.add("provinceId",ProjectUtils.idToString(provinceId));
				params.add("cityId",ProjectUtils.idToString(cityId));
			}
			params.add("majorDepartmentId",ProjectUtils.idToString(majorDepartmentId));
			
			// Post-increment sends the current page and moves the field one ahead, which
			// handleMessage relies on when it checks for 2.
			params.add("page", String.valueOf(page++));
			params.add("rows", String.valueOf(20));

			startDoctorRequest(handler, params);
		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.net_unavailable_txt), 0)
					.show();
		}
	}

	private void startDoctorRequest(Handler handler,
			MultiValueMap<String, String> params) {
		// Runs GetDoctorListTask on a fresh thread with this fragment, the handler and the params.
		Thread thread = new Thread(new GetDoctorListTask(this, handler, params));
		thread.start();
	}
	/* ************************** 加载医生 end ************************** */

}
