/*
 * Shows a pageable list of doctors and returns the rows the user picks to the caller as a
 * comma-separated id string. The list is narrowed by three drop-down filters: region, hospital and
 * department. Each network load runs on its own thread with the shared handler. Replies come back
 * through handleMsg, which refills a filter list or the doctor list, clears isHttping and
 * dismisses the progress dialog. loadDoctors reads the filter ids held in fields, and it shares
 * the page counter with handleMsg, which uses it to tell a fresh query from an appended page.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.DoctorAdapter;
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
import com.eldaro.palmdoctor.beans.GetCountryListResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActDoctorSelect extends BaseActivity {
	
	PullToRefreshListView doctorListView;
	DoctorAdapter doctorAdapter;
	/**
	 * Total reported by the last doctor-list reply; it is only stored here.
	 */
	int totalCount;

	
	Button commitButton;
	TextView firstTab,secondTab,thirdTab;
	PopupWindow hospitalPopup;
	PopupWindow departmentPopup;
	PopupWindow regionPopup;
	ListView hospitalListView;
	ListView regionLeftList,regionRightList;
	ListView departmentLeftList,departmentRightList;
	/**
	 * Overlay that fades in whenever a tab opens its popup.
	 */
	View darkView;
	private Animation fadeInAnimation;
	Animation fadeOutAnimation;
	
	private final String tag = "ActSelfSelect";
	BasicDataBean selectedItem;
	/**
	 * Read from the TYPE extra, or 0 when the extra is absent. It is sent with every doctor query
	 * and passed on to the doctor search.
	 */
	private int doctorType;
	/**
	 * Read from shared preferences when the activity object is constructed, falling back to 430000
	 * when nothing is stored. It scopes the city list, the hospital list and the doctor queries.
	 */
	private int provinceId = SharedPrefs.getIntOrDefault("provinceId", 430000);
	
	/**
	 * Backing lists for the popup adapters. handleMsg clears and refills them in place, so the
	 * adapters built in the init methods keep pointing at the same objects.
	 */
	List<BasicDataBean> cities = new ArrayList<BasicDataBean>();
	List<BasicDataBean> countries = new ArrayList<BasicDataBean>();
	List<BasicDataBean> hospitals = new ArrayList<BasicDataBean>();
	List<BasicDataBean> majorDepartments = new ArrayList<BasicDataBean>();
	List<BasicDataBean> departments = new ArrayList<BasicDataBean>();
	/**
	 * Current filter ids, where 0 means no choice yet. loadDoctors sends hospitalId alone when it
	 * is positive, otherwise it sends the region ids.
	 */
	int cityId = 0;
	int countryId = 0;
	int hospitalId = 0;
	int majorDepartmentId = 0;
	int departmentId = 0;
	/**
	 * Number of the next doctor page to request. loadDoctors posts it and then increments it, so
	 * it reads 2 while the first page of a query is in flight.
	 */
	int page = 1;

	
	/**
	 * Shared with doctorAdapter; submitSelection scans it for beans flagged as selected.
	 */
	List<DoctorBean> doctors = new ArrayList<DoctorBean>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_doctor_select);
		doctorType = getIntent().getIntExtra("TYPE", 0);

		// Views and adapters must exist before the loads below start, because their replies update
		// those adapters.
		initViews();

		// The three loads run on parallel threads; each one shows the progress dialog and each
		// reply dismisses it.
		loadCities();
		loadMajorDepartments();
		
		loadDoctors();
	}

	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_action_bar_title);
		String caption = getIntent().getStringExtra("CAPTION");
		// Falls back to the default title when the CAPTION extra is missing or empty.
		if (EmptyUtils.isEmpty(caption)) {
			titleTextView.setText("专家选择");
		} else {
			titleTextView.setText(caption);
		}

		commitButton = (Button) findViewById(R.id.btn_commit);

		firstTab = (TextView) findViewById(R.id.tv_main_tab1);
		secondTab = (TextView) findViewById(R.id.tv_main_tab2);
		thirdTab = (TextView) findViewById(R.id.tv_main_tab3);
		darkView = findViewById(R.id.main_darkview);

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		initRegionPopup();

		initHospitalPopup();

		initDepartmentPopup();

		doctorListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		// The adapter holds the doctors list itself, so appending to that list and calling
		// notifyDataSetChanged is enough to redraw it.
		doctorAdapter = new DoctorAdapter(this, doctors, R.layout.list_row_doctor,
				-1);
		doctorListView.setAdapter(doctorAdapter);

		// Pull-to-refresh and reaching the last row go to separate listeners, each given this
		// activity.
		doctorListView.setOnRefreshListener(new SelectListRefreshListener(this));
		doctorListView.setOnLastItemVisibleListener(new SelectListLoadMoreListener(this));

		// Row taps go to a listener given this activity; submitSelection later reads each bean's
		// selected flag.
		doctorListView.getRefreshableView().setOnItemClickListener(new DoctorSelectToggleListener(this));

	}
	
	private void initHospitalPopup() {
		// Full width and as tall as its content, unlike the two-column popups, which are sized
		// from the screen height.
		hospitalPopup = new PopupWindow(this);
		hospitalPopup.setHeight(LayoutParams.WRAP_CONTENT);
		hospitalPopup.setWidth(LayoutParams.MATCH_PARENT);

		// 加载popupWindow的布局文件
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_level1_layout, null);
		hospitalListView = (ListView) view.findViewById(R.id.lv_choice);
		hospitalPopup.setContentView(view);
		// A background drawable combined with focusable lets the PopupWindow close on an outside
		// touch or the back key.
		hospitalPopup.setBackgroundDrawable(new PaintDrawable());
		hospitalPopup.setFocusable(true);

		hospitalPopup.setOnDismissListener(new PopupDismissListener(this));
		
		BasicDataAdapter2 hospitalAdapter = new BasicDataAdapter2(this,
				hospitals, R.layout.list_row_choice);
		hospitalListView.setAdapter(hospitalAdapter);
		hospitalListView.setOnItemClickListener(new DoctorSelectItemClickListener(this,
				hospitalAdapter));
	}
	
	private void initDepartmentPopup() {
		departmentPopup = new PopupWindow(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_level2_layout, null);
		departmentLeftList = (ListView) view.findViewById(R.id.pop_listview_left);
		departmentRightList = (ListView) view.findViewById(R.id.pop_listview_right);
		departmentPopup.setContentView(view);
		departmentPopup.setBackgroundDrawable(new PaintDrawable());
		departmentPopup.setFocusable(true);
		// Two thirds of the screen height; for example, a 1920-pixel screen gives 1280.
		departmentPopup.setHeight(ScreenUtils2.getScreenHeight(this) * 2 / 3);
		departmentPopup.setWidth(ScreenUtils2.getScreenWidth(this));

		departmentPopup.setOnDismissListener(new DoctorSelectDismissListener(this));
		
		// The left column shows major departments and the right column shows departments. Both
		// adapters wrap field lists that handleMsg refills.
		BasicDataAdapter2 leftAdapter = new BasicDataAdapter2(this,
				majorDepartments, R.layout.list_row_choice);
		departmentLeftList.setAdapter(leftAdapter);
		
		BasicDataAdapter2 rightAdapter = new BasicDataAdapter2(this,
				departments, R.layout.list_row_choice);
		departmentRightList.setAdapter(rightAdapter);

		departmentLeftList.setOnItemClickListener(new SelfSelectItemClickListener(this));

		departmentRightList.setOnItemClickListener(new HospitalSelectItemClickListener(this));
	}
	
	private void initRegionPopup() {
		regionPopup = new PopupWindow(this);

		// 加载popupWindow的布局文件
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_level2_layout, null);
		regionLeftList = (ListView) view.findViewById(R.id.pop_listview_left);
		regionRightList = (ListView) view.findViewById(R.id.pop_listview_right);
		regionPopup.setContentView(view);
		regionPopup.setBackgroundDrawable(new PaintDrawable());
		regionPopup.setFocusable(true);
		// Half of the screen height (2/4); for example, a 1920-pixel screen gives 960.
		regionPopup.setHeight(ScreenUtils2.getScreenHeight(this) * 2 / 4);
		regionPopup.setWidth(ScreenUtils2.getScreenWidth(this));

		regionPopup.setOnDismissListener(new HospitalSelectDismissListener(this));
		
		// The left column shows cities and the right column shows the country list that
		// loadCountries fetches for a city id.
		BasicDataAdapter2 leftAdapter = new BasicDataAdapter2(this,
				cities, R.layout.list_row_choice);
		regionLeftList.setAdapter(leftAdapter);
		
		BasicDataAdapter2 rightAdapter = new BasicDataAdapter2(this,
				countries, R.layout.list_row_choice);
		regionRightList.setAdapter(rightAdapter);
		
		regionLeftList.setOnItemClickListener(new BasicDataItemClickListener(this));

		regionRightList.setOnItemClickListener(new PopupItemClickListener(this));
	}

	/**
	 * Starts a new doctor query. It clears the adapter's selected position and rewinds to page 1,
	 * so the reply replaces the list instead of appending to it.
	 */
	final void resetAndReload() {
		doctorAdapter.setSelectedPosition(-1);
		page = 1;
		loadDoctors();
	}

	protected void loadCountries(int cityId) {
		requestCountries(cityId);
	}

	protected void loadDepartments(int majorId) {
		requestDepartments(majorId);
	}

	private void requestCountries(int cityId) {

		// Every request method checks connectivity first. When offline it only shows a toast, so
		// no thread starts and isHttping is left as it was.
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			// Set before the thread starts and cleared by the matching branch of handleMsg.
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("cityId", String.valueOf(cityId));
			startCountryThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void startCountryThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new CountryListTask(this, handler, map)).start();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		// Commit returns the selection; the search area opens the two-item search menu.
		case R.id.btn_commit:
			submitSelection();
			break;
		case R.id.ll_search:
			doSearch(v);
			break;
		case R.id.tv_main_tab1:
			// Each tab toggles its popup. A tap while the popup is showing dismisses it; otherwise
			// the popup drops below view_separator and the dark overlay fades in.
			if (regionPopup.isShowing()) {
				regionPopup.dismiss();
			} else {
				// 显示popWindow
				regionPopup.showAsDropDown(findViewById(R.id.view_separator));
				regionPopup.setAnimationStyle(-1);
				// 设置darkview的动画
				darkView.startAnimation(fadeInAnimation);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_main_tab2:
			// The hospital tab refuses to open when the last hospital reply was empty, showing a
			// toast instead of an empty popup.
			if (hospitals.size() <= 0) {
				showCenterToast("所选地区暂无医院");
				break;
			}
			if (hospitalPopup.isShowing()) {
				hospitalPopup.dismiss();
			} else {
				// 显示popWindow
				hospitalPopup.showAsDropDown(findViewById(R.id.view_separator));
				hospitalPopup.setAnimationStyle(-1);

				// 设置darkview的动画
				darkView.startAnimation(fadeInAnimation);
				darkView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.tv_main_tab3:
			if (departmentPopup.isShowing()) {
				departmentPopup.dismiss();
			} else {
				// 显示popWindow
				departmentPopup.showAsDropDown(findViewById(R.id.view_separator));
				departmentPopup.setAnimationStyle(-1);
				// 设置darkview的动画
				darkView.startAnimation(fadeInAnimation);
				darkView.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

	public void doSearch(View view) {
		/* 菜单项 */
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem("搜索医生"));
		menuItems.add(new MenuItem("搜索医院"));
		// The fourth argument is (view width in dp minus 100) / 2; for example, a 300 dp view
		// gives 100.
		TopRightMenu mTopRightMenu = new TopRightMenu(this, view,
				100, (TopRightMenu.px2dp(this, view
						.getWidth()) - 100) / 2, 0, menuItems, 0);
		mTopRightMenu.setOnItemClickListener(new TopRightMenuClickListener(this));
	}
	
	private void submitSelection() {
		// comma-separated ids of the selected doctors
		StringBuilder sb = new StringBuilder();
		int m = 0;
		for (DoctorBean bean : doctors) {
			if (bean.getIsSelected()) {
				// The separator goes before every id after the first, so selected ids 5 and 9 give
				// "5,9". With nothing selected the result is an empty string, still returned with
				// RESULT_OK.
				if (m > 0) sb.append(",");
				sb.append(bean.getId());
				++m;
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("ID", sb.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request codes chain the search screens. Codes 20 and 22 carry a typed keyword in
		// CONTENT and open hospital or doctor search, whose results come back as 9 and 24.
		switch (requestCode) {
			case 9:
				// Because loadDoctors sends only hospitalIds once hospitalId is positive, the
				// region choice stops applying. The region tab label is reset to match, and the
				// query restarts from page 1.
				if (data != null) {
					BasicDataBean bean = data.getParcelableExtra("OBJECT");
					hospitalId = bean.getId();
					String hospitalName = bean.getName();
					secondTab.setText(hospitalName);
					firstTab.setText("地区▽");
					resetAndReload();
				}
				break;
			case 20:
				if (data != null) {
					jumpintent.setClass(this, ActHospitalSearch.class);
					jumpintent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
					startActivityForResult(jumpintent, 9);
				}
				break;
			case 22:
				if (data != null) {
					jumpintent.setClass(this, ActDoctorSearch.class);
					jumpintent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
					jumpintent.putExtra("TYPE", doctorType);
					startActivityForResult(jumpintent, 24);
				}
				break;
			case 24:
				if (data != null) {
					// A doctor found through search is not added to the list. Instead a yes/no
					// dialog is shown, whose buttons go to listeners given this activity and, for
					// yes, the doctor.
					final DoctorBean doctor = data.getParcelableExtra("DOCTOR");
					AlertDialog.Builder alertDialog = DialogUtils.createAlertDialog(this, true);
					alertDialog.setMessage(String.format("是否邀请%s加入医联体？", doctor.getName()));
					alertDialog.setPositiveButton("是", new DoctorSelectConfirmListener(this, doctor));
					alertDialog.setNegativeButton("否", new CancelDialogListener(this));
					alertDialog.create().show();
				}
				break;
			default:
				break;
		}
		// super is called for every request code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the cities of provinceId; the city-list reply fills the left column of the region
	 * popup.
	 */
	private void loadCities() {

		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("provinceId", String.valueOf(provinceId));
			startCityThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startCityThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new CityListTask(this, handler, map)).start();
	}

	private void requestDepartments(int majorId) {

		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("majorId", String.valueOf(majorId));
			startDepartmentThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void startDepartmentThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new DepartmentListTask(this, handler, map)).start();
	}

	/**
	 * Sends an empty parameter map; the reply fills the left column of the department popup.
	 */
	private void loadMajorDepartments() {

		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			startMajorThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startMajorThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new MajorDepartmentListTask(this, handler, map)).start();
	}

	/**
	 * Fetches the region's hospitals in one call: page 1 with 10000 rows, serialized by Gson into
	 * one JSON value under the params key.
	 */
	void loadHospitals(int cityId, int countryId) {

		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			ReqSearchHospital params = new ReqSearchHospital();
			params.setProvinceId(ProjectUtils.idToString(provinceId));
			params.setCityId(ProjectUtils.idToString(cityId));
			params.setCountryId(
					ProjectUtils.idToString(countryId));
			params.setPage(1);
			params.setRows(10000);
			Gson gson = new Gson();

			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("params", gson.toJson(params));
			startHospitalThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startHospitalThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new HospitalListTask(this, handler, map)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int code = msg.what;
		// Each branch casts msg.obj to the response type for its code, clears isHttping and
		// dismisses the dialog; any other code goes to the base class.
		if (msg.what == 36) {
			isHttping = false;
			dimissProDialog();

			GetCityListResp cityListResp = (GetCityListResp) msg.obj;
			cities.clear();
			cities.addAll(cityListResp.getDatas());
			// City and country beans carry their key in entityId; copying it into id makes getId
			// return that key.
			for (BasicDataBean bean : cities) {
				bean.setId(bean.getEntityId());
			}
			((BasicDataAdapter2) regionLeftList.getAdapter()).notifyDataSetChanged();

		} else if (msg.what == 38) {
			isHttping = false;
			dimissProDialog();

			GetDepartmentListResp departmentListResp = (GetDepartmentListResp) msg.obj;
			departments.clear();
			departments.addAll(departmentListResp.getDatas());
			// Departments get a fresh adapter over the same list rather than a
			// notifyDataSetChanged call.
			BasicDataAdapter2 rightAdapter = new BasicDataAdapter2(this,
					departments, R.layout.list_row_choice);
			departmentRightList.setAdapter(rightAdapter);

		} else if (msg.what == 37) {
			isHttping = false;
			dimissProDialog();

			GetCountryListResp countryListResp = (GetCountryListResp) msg.obj;
			countries.clear();
			countries.addAll(countryListResp.getDatas());
			for (BasicDataBean bean : countries) {
				bean.setId(bean.getEntityId());
			}
			// "all" entry at the top of the list
			BasicDataBean bean = new BasicDataBean();
			// Id 0 is the same value countryId holds when nothing is chosen.
			bean.setId(0);
			bean.setName("全部");
			countries.add(0, bean);
			((BasicDataAdapter2) regionRightList.getAdapter()).notifyDataSetChanged();

		} else if (msg.what == 40) {
			isHttping = false;
			dimissProDialog();

			GetMajorDepartmentResp majorDepartmentResp = (GetMajorDepartmentResp) msg.obj;
			majorDepartments.clear();
			majorDepartments.addAll(majorDepartmentResp.getDatas());
			((BasicDataAdapter2) departmentLeftList.getAdapter()).notifyDataSetChanged();

		} else if (msg.what == 61) {
			isHttping = false;
			dimissProDialog();

			GetHospitalListResp hospitalListResp = (GetHospitalListResp) msg.obj;
			hospitals.clear();

			hospitals.addAll(hospitalListResp.getDatas());
			// With no hospitals the hospital tab label is reset, and doClick then refuses to open
			// the hospital popup.
			if (hospitals.size() == 0) {
				secondTab.setText("医院▽");
			}

		} else if (msg.what == 51) {
			isHttping = false;
			dimissProDialog();

			DoctorFindListByPageResp doctorListResp = (DoctorFindListByPageResp) msg.obj;
			totalCount = doctorListResp.getTotalCount();
			// first page of a query replaces the list
			if (page == 2) {
				// loadDoctors has already incremented page when the reply arrives. After
				// resetAndReload sends page 1, the reply sees 2 and clears; the next load sends 2,
				// and its reply sees 3 and appends.
				doctors.clear();
			}
			// Appends onto the same list the adapter holds.
			doctors.addAll(doctorListResp.getDatas());

			doctorAdapter.notifyDataSetChanged();
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * Builds the query from the current filter fields. With a hospital chosen only hospitalIds is
	 * sent, otherwise the city, country and province ids are sent; the department ids are always
	 * sent.
	 */
	final void loadDoctors() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("departmentId",
					ProjectUtils.idToString(departmentId));
			map.add("doctorType", String.valueOf(doctorType));
			if (hospitalId > 0) {
				map.add("hospitalIds", ProjectUtils.idToString(hospitalId));
			} else {
				map.add("cityId", ProjectUtils.idToString(cityId));
				map.add("countryId", ProjectUtils.idToString(countryId));
				map.add("provinceId", ProjectUtils.idToString(provinceId));
			}
			map.add("majorDepartmentId", ProjectUtils.idToString(majorDepartmentId));
			// The post-increment sends the current page and advances the counter before the reply
			// arrives; each page asks for 20 rows.
			map.add("page", String.valueOf(page++));
			map.add("rows", String.valueOf(20));

			startDoctorThread(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}
	private void startDoctorThread(Handler handler,
			MultiValueMap<String, String> map) {
		new Thread(new SelectDoctorTask(this, handler, map)).start();
	}

}
