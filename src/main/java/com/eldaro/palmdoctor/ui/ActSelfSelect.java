/*
 * Lets the user pick an expert doctor for an order by filtering a paged doctor list by region,
 * hospital and department. Three drop-down popups fill their lists from background threads, and
 * the replies come back through handleMsg, keyed by msg.what. Choices made in the popups set the
 * shared id fields, which loadDoctorList turns into request parameters. The page counter is
 * advanced by loadDoctorList and read by handleMsg to decide whether a reply replaces or extends
 * the list. Detail and search screens are started for result, and the submit count they return
 * decides whether leaving the screen needs confirmation.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.DoctorCompactAdapter;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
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
 * @ClassName: ActSelfSelect
 */
public class ActSelfSelect extends BaseActivity {
	private final String TAG = "ActSelfSelect";

	/**
	 * Order id from the "ID" extra, 0 when absent; it is forwarded to the detail and my-doctor
	 * screens.
	 */
	private long orderId;
	/**
	 * Doctor type from the "TYPE" extra, sent with each doctor query and to the adapter and detail
	 * screen.
	 */
	int doctorType;
	TextView regionTab;
	TextView hospitalTab;
	TextView departmentTab;
	
	/**
	 * Each popup is a drop-down anchored under the separator view, and darkView is faded in behind
	 * whichever one is open.
	 */
	PopupWindow regionPopup;
	ListView regionLeftListView;
	ListView regionRightListView;
	PopupWindow hospitalPopup;
	ListView hospitalListView;
	PopupWindow departmentPopup;
	ListView departmentLeftListView;
	ListView departmentRightListView;
	private Button myDoctorButton;
	View darkView;
	private Animation fadeInAnim;
	Animation fadeOutAnim;
	
	/**
	 * Province whose cities are shown in the right-hand region list; a city tap needs it to be set
	 * before provinceId is committed.
	 */
	BasicDataBean selectedProvince;
	/**
	 * These lists are the backing data of the popup adapters, so they are cleared and refilled in
	 * place rather than replaced.
	 */
	List<BasicDataBean> provinces = new ArrayList<BasicDataBean>();
	List<BasicDataBean> cities = new ArrayList<BasicDataBean>();
	List<BasicDataBean> hospitals = new ArrayList<BasicDataBean>();
	BasicDataBean selectedMajor;
	List<BasicDataBean> majorDepartments = new ArrayList<BasicDataBean>();
	List<BasicDataBean> departments = new ArrayList<BasicDataBean>();
	/**
	 * Committed filter ids, 0 until the user picks a value; loadDoctorList reads them for every
	 * page it requests.
	 */
	int provinceId = 0;
    int cityId = 0;
    int hospitalId = 0;
    int majorDepartmentId = 0;
    int departmentId = 0;

    PullToRefreshListView doctorListView;
	DoctorCompactAdapter doctorAdapter;
	/**
	 * Next 1-based page to request; loadDoctorList advances it when it builds a request, so it is
	 * one ahead of the page in flight.
	 */
	private int page = 1;
	List<DoctorBean> doctors = new ArrayList<DoctorBean>();
	/**
	 * Total matching doctors from the last list reply, used to compute the last page at 20 rows
	 * per page.
	 */
	int totalCount;
	/**
	 * Submit count reported back by the detail screen; above zero it hides the my-doctor button
	 * and makes leaving ask for confirmation.
	 */
	private int submitTimes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_select);
		
		orderId = getIntent().getLongExtra("ID", 0L);
		doctorType = getIntent().getIntExtra("TYPE", 0);
		
		// Views and adapters must exist before the loads start, because the replies notify or
		// replace those adapters.
		initViews();
		// Each of these loads shows the progress dialog and starts its own thread, so the three
		// requests run at the same time.
		loadProvinces();
		loadMajorDepartments();
		loadDoctorList();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText("专家选择");
		myDoctorButton = (Button) findViewById(R.id.btn_my_doctor);
		// The button label depends on whether the current user is a patient.
		if (ProjectUtils.isPatient()) {
			myDoctorButton.setText("我的医生");
		} else {
			myDoctorButton.setText("我的专家");
		}
		regionTab = (TextView) findViewById(R.id.tv_main_tab1);
		hospitalTab = (TextView) findViewById(R.id.tv_main_tab2);
		departmentTab = (TextView) findViewById(R.id.tv_main_tab3);
		
		darkView = findViewById(R.id.main_darkview);
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		
		initRegionPopup();
		initHospitalPopup();
		initDepartmentPopup();
		
		doctorListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		doctorAdapter = new DoctorCompactAdapter(this, doctors, R.layout.list_row_doctor_no_checkbox, doctorType);
		doctorListView.setAdapter(doctorAdapter);
		
        doctorListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	refreshDoctorList();
            }
        });
        doctorListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){

            @Override
            public void onLastItemVisible() {
                // Last page is the total divided by 20, rounded up: 45 doctors gives 45/20 + 1 =
                // 3, so once page 3 has been requested page is 4 and no further load happens.
                int tempPage = 0;
                tempPage = (totalCount % 20 != 0) ? (totalCount / 20 + 1) : totalCount / 20;
            	if (page > tempPage) return;
            	loadDoctorList();
            }
        });
		doctorListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// Positions here are shifted by one from the doctors list, so a tap at position 1
	    		// opens doctors.get(0).
	    		DoctorBean doctor = doctors.get(position - 1);
	    		openDoctorDetail(doctor);
			}
    	});
	}
	
	/**
	 * Opens the detail screen for one doctor, passing the order, type, price and current submit
	 * count; its result comes back under request code 15.
	 */
	public void openDoctorDetail(DoctorBean doctor) {
		jumpintent.setClass(this, ActDoctorDetail.class);
		jumpintent.putExtra("ID", doctor.getId());
		jumpintent.putExtra("ORDER_ID", orderId);
		jumpintent.putExtra("TYPE", doctorType);
		jumpintent.putExtra("PRICE", doctor.getPrice());
		jumpintent.putExtra("SUBMIT_TIMES", submitTimes);
		startActivityForResult(jumpintent, 15);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data, no request code is handled and only the superclass sees the call.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
        // A search term returned under 22 opens doctor search, whose pick comes back under 24 and
        // goes to the detail screen.
        case 22:
    		jumpintent.setClass(this, ActDoctorSearch.class);
    		jumpintent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
    		jumpintent.putExtra("TYPE", doctorType);
    		startActivityForResult(jumpintent, 24);
            break;
        // A search term returned under 20 opens hospital search, whose pick comes back under 9.
        case 20:
    		jumpintent.setClass(this, ActHospitalSearch.class);
    		jumpintent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
    		startActivityForResult(jumpintent, 9);
            break;
        case 9:
        	// A hospital picked by search becomes the filter directly, and the region tab goes
        	// back to its placeholder label because no region was chosen.
        	BasicDataBean hospital = data.getParcelableExtra("OBJECT");
        	hospitalId = hospital.getId();
        	String searchText = hospital.getName();
        	hospitalTab.setText(searchText);
        	regionTab.setText("地区▽");
        	refreshDoctorList();
        	break;
        case 24:
        	DoctorBean doctor = data.getParcelableExtra("DOCTOR");
	    	openDoctorDetail(doctor);
        	break;
        case 15:
        	// The detail screen reports its submit count; any positive value hides the my-doctor
        	// button for the rest of this screen.
        	submitTimes = data.getIntExtra("SUBMIT_TIMES", 0);
        	if (submitTimes > 0) {
        		myDoctorButton.setVisibility(View.GONE);
        	}
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Builds the single-level hospital popup over the hospitals list, which loadHospitals fills
	 * after a city is chosen.
	 */
	private void initHospitalPopup() {
		hospitalPopup = new PopupWindow(this);
		hospitalPopup.setHeight(LayoutParams.WRAP_CONTENT);
		hospitalPopup.setWidth(LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_level1_layout, null);
		hospitalListView = (ListView) view.findViewById(R.id.lv_choice);
		hospitalPopup.setContentView(view);
		hospitalPopup.setBackgroundDrawable(new PaintDrawable());
		hospitalPopup.setFocusable(true);
		hospitalPopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				darkView.setVisibility(View.GONE);
				darkView.startAnimation(fadeOutAnim);
			}
		});
        final BasicDataAdapter2 hospitalAdapter = new BasicDataAdapter2(this, hospitals, R.layout.list_row_choice);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Picking a hospital marks it, closes the popup, and reloads doctors from page 1
		    	// filtered by that hospital.
		    	BasicDataBean hospital = hospitals.get(position);
		    	hospitalTab.setText(hospital.getName());
		    	hospitalAdapter.setSelectedIndex(position);
		    	hospitalAdapter.notifyDataSetChanged();
		    	hospitalPopup.dismiss();
		    	hospitalId = hospital.getId();
		    	refreshDoctorList();
			}
    	});
	}
	
	/**
	 * Builds the two-level department popup: majors on the left, the chosen major's departments on
	 * the right, at two thirds of the screen height (1920 px gives 1280).
	 */
	private void initDepartmentPopup() {
		departmentPopup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_level2_layout, null);
		departmentLeftListView = (ListView) view.findViewById(R.id.pop_listview_left);
		departmentRightListView = (ListView) view.findViewById(R.id.pop_listview_right);
		departmentPopup.setContentView(view);
		departmentPopup.setBackgroundDrawable(new PaintDrawable());
		departmentPopup.setFocusable(true);
		departmentPopup.setHeight(ScreenUtils2.getScreenHeight(this) * 2 /3);
		departmentPopup.setWidth(ScreenUtils2.getScreenWidth(this));
		departmentPopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				darkView.setVisibility(View.GONE);
				darkView.startAnimation(fadeOutAnim);
				// Both lists are scrolled back to the top, so the popup opens at the start next
				// time.
				departmentLeftListView.setSelection(0);
				departmentRightListView.setSelection(0);
			}
		});
        final BasicDataAdapter2 leftAdapter = new BasicDataAdapter2(this, majorDepartments, R.layout.list_row_choice);
        departmentLeftListView.setAdapter(leftAdapter);
        final BasicDataAdapter2 rightAdapter = new BasicDataAdapter2(this, departments, R.layout.list_row_choice);
        departmentRightListView.setAdapter(rightAdapter);
        departmentLeftListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	BasicDataBean major = majorDepartments.get(position);
		    	// Tapping the major that is already selected does nothing, which avoids a second
		    	// department request.
		    	if (selectedMajor != null && selectedMajor.getId() == major.getId()) return;
		    	selectedMajor = major;
		    	leftAdapter.setSelectedIndex(position);
		    	leftAdapter.notifyDataSetChanged();
		    	
	      		onMajorSelected(major.getId());
			}
    	});
	    departmentRightListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	BasicDataBean department = departments.get(position);
		    	// The major and department are committed together only when a department is
		    	// tapped; choosing a major alone does not change the doctor filter.
		    	majorDepartmentId = selectedMajor.getId();
	      		departmentId = department.getId();
		    	rightAdapter.setSelectedIndex(position);
		    	rightAdapter.notifyDataSetChanged();
		    	departmentPopup.dismiss();
		    	
		    	departmentTab.setText(department.getName());
	      		refreshDoctorList();
			}
    	});
	}
	
	/**
	 * Restarts paging at page 1 and clears the adapter's selected row; the reply then replaces the
	 * list instead of extending it.
	 */
	public void refreshDoctorList() {
		doctorAdapter.setSelectedPosition(-1);
		page = 1;
		loadDoctorList();
	}

	/**
	 * Builds the two-level region popup: provinces on the left, the chosen province's cities on
	 * the right, at half the screen height (2/4 of 1920 px is 960).
	 */
	private void initRegionPopup() {
		regionPopup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_level2_layout, null);
		regionLeftListView = (ListView) view.findViewById(R.id.pop_listview_left);
		regionRightListView = (ListView) view.findViewById(R.id.pop_listview_right);
		regionPopup.setContentView(view);
		regionPopup.setBackgroundDrawable(new PaintDrawable());
		regionPopup.setFocusable(true);
		regionPopup.setHeight(ScreenUtils2.getScreenHeight(this) * 2 /4);
		regionPopup.setWidth(ScreenUtils2.getScreenWidth(this));
		regionPopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				darkView.setVisibility(View.GONE);
				darkView.startAnimation(fadeOutAnim);
				regionLeftListView.setSelection(0);
				regionRightListView.setSelection(0);
			}
		});
        final BasicDataAdapter2 leftAdapter = new BasicDataAdapter2(this, provinces, R.layout.list_row_choice);
        regionLeftListView.setAdapter(leftAdapter);
        final BasicDataAdapter2 rightAdapter = new BasicDataAdapter2(this, cities, R.layout.list_row_choice);
        regionRightListView.setAdapter(rightAdapter);
        regionLeftListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	BasicDataBean province = provinces.get(position);
		    	// Tapping the province that is already selected does nothing, so its cities are
		    	// not fetched again.
		    	if (selectedProvince != null && selectedProvince.getId() == province.getId()) return;
		    	selectedProvince = province;
		    	leftAdapter.setSelectedIndex(position);
		    	leftAdapter.notifyDataSetChanged();
		    	
	      		onProvinceSelected(province.getId());
			}
    	});
	    regionRightListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	BasicDataBean city = cities.get(position);
		    	// Choosing a city commits province and city, and clears the hospital id so
		    	// loadDoctorList filters by region instead of by a hospital from an older region.
		    	provinceId = selectedProvince.getId();
		    	cityId = city.getId();
		    	hospitalId = 0;
		    	hospitalTab.setText("医院▽");
		    	rightAdapter.setSelectedIndex(position);
		    	rightAdapter.notifyDataSetChanged();
		    	regionPopup.dismiss();
		    	
		    	// When the city entry reads "全部" the tab shows the province name instead of that
		    	// entry's name.
		    	regionTab.setText(city.getName().equals("全部") ?
		    			selectedProvince.getName() : city.getName());
		    	// The hospital list is reloaded for the new region at the same time as the doctor
		    	// list restarts from page 1.
		    	loadHospitals(selectedProvince.getId(), cityId);
	      		refreshDoctorList();
			}
    	});
	}

	protected void onProvinceSelected(int pid) {
		loadCities(pid);
	}

	protected void onMajorSelected(int majorDepartmentId) {
		loadDepartments(majorDepartmentId);
	}
	
	/**
	 * Click handler for the search area, the my-doctor button and the three filter tabs; each tab
	 * toggles its popup.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
        case R.id.ll_search:
            doSearch(v);
            break;
        case R.id.btn_my_doctor:
            jumpintent.setClass(this, ActMyDoctor.class);
            jumpintent.putExtra("ID", orderId);
            jumpintent.putExtra("TYPE", doctorType);
            startActivity(jumpintent);
            break;
	    case R.id.tv_main_tab1:
	    	if (regionPopup.isShowing()) {
	    		regionPopup.dismiss();
	    	} else {
	    		regionPopup.showAsDropDown(findViewById(R.id.view_separator));
                // The animation style is set after the popup is shown and the dim overlay fades in
                // behind it; dismissing it runs the popup's dismiss listener, which hides the
                // overlay again.
                regionPopup.setAnimationStyle(-1);
                darkView.startAnimation(fadeInAnim);
                darkView.setVisibility(View.VISIBLE);
	    	}
	    	break;
	    case R.id.tv_main_tab2:
	    	// With no hospitals loaded for the region there is nothing to list, so a toast is
	    	// shown and the popup stays closed.
	    	if (hospitals.size() <= 0) {
	    		showCenterToast("所选地区暂无医院");
	    		break;
	    	}
        	if (hospitalPopup.isShowing()) {
        		hospitalPopup.dismiss();
	    	} else {
	    		hospitalPopup.showAsDropDown(findViewById(R.id.view_separator));
	    		hospitalPopup.setAnimationStyle(-1);
	    		darkView.startAnimation(fadeInAnim);
	    		darkView.setVisibility(View.VISIBLE);
	    	}
	    	break;
	    case R.id.tv_main_tab3:
	    	if (departmentPopup.isShowing()) {
	    		departmentPopup.dismiss();
	    	} else {
	    		departmentPopup.showAsDropDown(findViewById(R.id.view_separator));
	    		departmentPopup.setAnimationStyle(-1);
	    		darkView.startAnimation(fadeInAnim);
	    		darkView.setVisibility(View.VISIBLE);
	    	}
	    	break;
	    }
	}
		
	/**
	 * Shows a two-item menu for doctor or hospital search; what happens on a pick is left to
	 * SelfSelectMenuItemClickListener.
	 */
	public void doSearch(View v) {
        List<com.zaaach.toprightmenu.MenuItem> list = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
        list.add(new com.zaaach.toprightmenu.MenuItem("搜索医生"));
        list.add(new com.zaaach.toprightmenu.MenuItem("搜索医院"));
        // menu of width 100, centered under the search view
        com.zaaach.toprightmenu.TopRightMenu topRightMenu = new com.zaaach.toprightmenu.TopRightMenu(ActSelfSelect.this, v, 
                100,
                (com.zaaach.toprightmenu.TopRightMenu.px2dp(ActSelfSelect.this, v.getWidth()) - 100) / 2, 
                0, list, 0);

        // Example: a 300 dp search view gives an offset of (300 - 100) / 2 = 100.
        topRightMenu.setOnItemClickListener(new SelfSelectMenuItemClickListener(this));
    }

	/**
	 * Every load follows the same pattern: check the network, show the progress dialog, set
	 * isHttping, then hand the parameters and the activity's handler to a worker thread; handleMsg
	 * clears isHttping and the dialog when the matching reply arrives.
	 */
	private void loadProvinces() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			requestProvinces(handler, reqParams);
		} else {
			// Offline, only a toast is shown and no request starts, so the related list keeps its
			// previous contents.
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestProvinces(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new SelfSelectProvinceRunnable(this, handler, params));
		thread.start();
	}
	
	private void loadCities(int provinceId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			reqParams.add("provinceId", String.valueOf(provinceId));
			requestCities(handler, reqParams);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestCities(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new SelfSelectCityRunnable(this, handler, params));
		thread.start();
	}
	
	private void loadDepartments(int majorId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			reqParams.add("majorId", String.valueOf(majorId));
			requestDepartments(handler, reqParams);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestDepartments(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new SelfSelectDepartmentRunnable(this, handler, params));
		thread.start();
	}
	
	private void loadMajorDepartments() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			requestMajorDepartments(handler, reqParams);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestMajorDepartments(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new SelfSelectMajorDepartmentRunnable(this, handler, params));
		thread.start();
	}
	
	/**
	 * Requests every hospital in the region in one page of up to 10000 rows, with a minimum grade
	 * of 6 for doctor users and 3 otherwise, sent as one JSON "params" value.
	 */
	void loadHospitals(int provinceId, int cityId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			ReqSearchHospital req = new ReqSearchHospital();
			req.setProvinceId(ProjectUtils.idToString(provinceId));
			req.setCityId(ProjectUtils.idToString(cityId));
			req.setPage(1);
			req.setRows(10000);
			if (ProjectUtils.isDoctor()) {
				req.setGreatEqGrade("6");	
			} else {
				req.setGreatEqGrade("3");	
			}
			Gson gson = new Gson();
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("params", gson.toJson(req));

			requestHospitals(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void requestHospitals(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new SelfSelectHospitalRunnable(this, handler, params));
		thread.start();
	}

	/**
	 * Builds the query for the current page from the committed filters and 20 rows per page; page
	 * is incremented after its value is sent, so the first request sends 1 and leaves page at 2.
	 */
	final void loadDoctorList() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("departmentId", ProjectUtils.idToString(departmentId));
			params.add("doctorType", String.valueOf(doctorType));
			if (ProjectUtils.isDoctor()) {
				params.add("greatEqGrade", "6");
			}
			String tmp = ProjectUtils.idToString(hospitalId);
			// When the hospital id converts to an empty string, the query filters by province and
			// city; otherwise it filters by that hospital alone.
			if (!EmptyUtils.isEmpty(tmp)) {
				params.add("hospitalIds", tmp);
			} else {
				params.add("provinceId", ProjectUtils.idToString(provinceId));
				params.add("cityId", ProjectUtils.idToString(cityId));
			}
			params.add("majorDepartmentId", ProjectUtils.idToString(majorDepartmentId));
			params.add("page", String.valueOf(page++));
			params.add("rows", String.valueOf(20));
			
			requestDoctors(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestDoctors(Handler handler, MultiValueMap<String, String> params) {
		Thread thread = new Thread(new DoctorListTask2(this, handler, params));
		thread.start();
	}
	
	/**
	 * After any submission the user must confirm before leaving, both with the system back key and
	 * with the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		if (submitTimes > 0) {
			showExitConfirmDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void doBack(View v) {
		if (submitTimes > 0) {
			showExitConfirmDialog();
		} else {
			// Without submissions the screen closes with result code 1 and SUCCEED set to false.
			Intent intent = new Intent();
			intent.putExtra("SUCCEED", false);
			setResult(1, intent);
			finish();
		}
	}
	
	/**
	 * Confirmation dialog: "是" runs BackToOrderListClickListener and "否" simply closes the dialog.
	 */
	public void showExitConfirmDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统提示");
		builder.setMessage("返回后将不能继续为当前订单选择医生，是否继续返回？");
		builder.setPositiveButton("是", new BackToOrderListClickListener(this));
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		builder.create().show();
	}

	@Override
	public void handleMsg(Message msg) {
		int requestCode = msg.what;
		// Each reply code matches one load: the matching branch clears the busy state, dismisses
		// the dialog and refills its list; unknown codes go to the base activity.
		if (msg.what == 41) {
			isHttping = false;
			dimissProDialog();
			GetProvinceListResp response = (GetProvinceListResp) msg.obj;
			provinces.clear();
			provinces.addAll(response.getDatas());
			BasicDataBean all = null;
			// The province saved in preferences, or 430000 if none is saved, is moved to the top
			// of the list once the ids are copied from entityId.
			int spId = SharedPrefs.getIntOrDefault("provinceId", 430000);//当前省ID，默认为湖南
			for (BasicDataBean province : provinces) {
				// Province and city ids are copied from entityId, since the click handlers and
				// filters read getId.
				province.setId(province.getEntityId());
				if (spId == province.getId()) {
					all = province;
				}
			}
			if (all != null) {
				provinces.remove(all);
				provinces.add(0, all);
			}
		} else if (msg.what == 36) {
			isHttping = false;
			dimissProDialog();
			GetCityListResp response = (GetCityListResp) msg.obj;
			cities.clear();
			cities.addAll(response.getDatas());
			for (BasicDataBean city : cities) {
				city.setId(city.getEntityId());
			}
        	((BasicDataAdapter2) regionRightListView.getAdapter()).notifyDataSetChanged();
		} else if (msg.what == 40) {
			isHttping = false;
			dimissProDialog();
			GetMajorDepartmentResp response = (GetMajorDepartmentResp) msg.obj;
			majorDepartments.clear();
			majorDepartments.addAll(response.getDatas());
		} else if (msg.what == 38) {
			isHttping = false;
			dimissProDialog();
			GetDepartmentListResp response = (GetDepartmentListResp) msg.obj;
			departments.clear();
			departments.addAll(response.getDatas());
			// The department list gets a new adapter over the refilled list instead of a notify on
			// the existing one.
			final BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(this, departments, R.layout.list_row_choice);
	        departmentRightListView.setAdapter(departmentAdapter);
		} else if (msg.what == 61) {
			isHttping = false;
			dimissProDialog();
			GetHospitalListResp response = (GetHospitalListResp) msg.obj;
			hospitals.clear();
			hospitals.addAll(response.getDatas());
			// An empty hospital list puts the hospital tab back to its placeholder label, and the
			// tab then refuses to open.
			if (hospitals.size() == 0) {
				hospitalTab.setText("医院▽");
			}
		} else if (msg.what == 51) {
			isHttping = false;
			dimissProDialog();
			DoctorFindListByPageResp response = (DoctorFindListByPageResp) msg.obj;
			totalCount = response.getTotalCount();
		    // page is 2 only when the reply is for page 1, so a refresh replaces the list and
		    // later pages are appended.
		    if (page == 2) {
		    	doctors.clear();
		    }
		    doctors.addAll(response.getDatas());
		    doctorAdapter.notifyDataSetChanged();
		} else {
			super.handleMsg(msg);
		}
	}
}
