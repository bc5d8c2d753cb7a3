/*
 * Lets the user narrow a list of doctors by city, hospitals, department and title through four
 * dropdown popups, and then either submits a system-assignment request or passes the choices on to
 * a following screen. Every load method follows the same pattern. It checks the network, shows a
 * progress dialog, sets isHttping, and starts a thread that runs a task object holding this
 * activity, the shared handler and the form parameters. handleMsg then switches on msg.what,
 * refills the matching backing list in place and clears isHttping. The backing lists are the same
 * objects the popup adapters were built on. The popup listeners and the request tasks are separate
 * objects constructed with this activity, and several methods here are not called from inside this
 * class.
 */
package com.eldaro.palmdoctor.ui;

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
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.AddDoctorResp;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.FindSystemAssignDoctorsCountResp;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.GetTitleListResp;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Reads the order id, the type and the source from the launching intent, and carries them into the
 * requests and the next screen.
 */
public class ActSystemSelect extends BaseActivity {

	LabelEditText cityEdit;
	LabelEditText hospitalEdit;
	LabelEditText departmentEdit;
	LabelEditText titleEdit;
	private TextView doctorCountView;

	private Button commitButton;

	/**
	 * Zero means no department has been chosen; proceedNextStep, submitRequest and loadDoctorCount
	 * all treat 0 as missing.
	 */
	int departmentId;

	/**
	 * Zero means no title has been chosen, and the same three methods reject it.
	 */
	int titleId;

	private long orderId;
	private int type;
	/**
	 * A source of 3 switches the commit button to "next step" mode: doClick then calls
	 * proceedNextStep instead of submitRequest.
	 */
	private int source;

	private final String TAG = "ActSystemSelect";

	PopupWindow popupCity;
	ListView cityLeftList;
	ListView cityRightList;

	// 城市
	List<BasicDataBean> provinceList = new ArrayList<BasicDataBean>();
	List<BasicDataBean> cityList = new ArrayList<BasicDataBean>();
	/**
	 * provinceIndex, cityIndex and majorIndex start at the first entry; no method in this class
	 * reads or changes them.
	 */
	int provinceIndex = 0;
	int cityIndex = 0;
	BasicDataBean selectedCity;
	private Animation fadeInAnim;
	Animation fadeOutAnim;
	/**
	 * A single dimming overlay and one pair of fade animations are shared by all four popups.
	 */
	View darkView;

	// 医院
	PopupWindow popupHospital;
	ListView choiceList;

	List<BasicDataBean> hospitalList = new ArrayList<BasicDataBean>();

	// 职称
	PopupWindow popupTitle;
	List<BasicDataBean> titleList = new ArrayList<BasicDataBean>();

	// 科室
	PopupWindow popupDepartment;
	ListView departmentLeftList;
	ListView departmentRightList;

	List<BasicDataBean> majorDepartmentList = new ArrayList<BasicDataBean>();
	List<BasicDataBean> departmentList = new ArrayList<BasicDataBean>();
	int majorIndex = 0;

	BasicDataBean selectedHospital;
	/**
	 * Holds the chosen hospital ids as one string; empty counts as "no hospital chosen" in every
	 * validation, and the string is sent as-is to the server and the next screen.
	 */
	String hospitalIds;
	String hospitalName;
	String levelTwoName;
	/**
	 * Filled from the message-57 response; a value of 0 or less blocks both proceedNextStep and
	 * submitRequest.
	 */
	private int doctorCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_system_select);

		// Each of these extras falls back to 0 when the intent lacks it, so a missing SOURCE never
		// selects next-step mode.
		orderId = getIntent().getLongExtra("ID", 0);
		type = getIntent().getIntExtra("TYPE", 0);
		source = getIntent().getIntExtra("SOURCE", 0);

		// The views and popups must exist before the loads start, because the response handlers
		// call into the popup ListViews and their adapters.
		initViews();

		// The three requests run on separate threads, and their responses reach handleMsg in
		// whatever order they finish; cities and hospitals are not loaded here.
		loadDepartments();
		loadProvinces();
		loadTitles();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText("选择专家");

		cityEdit = (LabelEditText) findViewById(R.id.edit_city);
		hospitalEdit = (LabelEditText) findViewById(R.id.edit_hospital);
		departmentEdit = (LabelEditText) findViewById(R.id.edit_department);
		titleEdit = (LabelEditText) findViewById(R.id.edit_title);
		doctorCountView = (TextView) findViewById(R.id.tv_doctor_count);

		commitButton = (Button) findViewById(R.id.btn_commit);
		if (source == 3) {
			commitButton.setText("下一步");
		}

		// The inner edit views are disabled so that the fields cannot be typed into; values are
		// picked only through the popups opened in doClick.
		cityEdit.getEditView().setEnabled(false);
		hospitalEdit.getEditView().setEnabled(false);
		departmentEdit.getEditView().setEnabled(false);
		titleEdit.getEditView().setEnabled(false);

		darkView = (View) findViewById(R.id.main_darkview);
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		// 初始化城市
		initCityPopup();

		// 初始化选择医院
		initHospitalPopup();
		
		//初始化选择科室
		initDepartmentPopup();
		
		// 初始化职称
		initTitlePopup();
	}

	/**
	 * Builds a single-level popup whose adapter wraps titleList itself, so refilling that list in
	 * place changes what the adapter serves.
	 */
	private void initTitlePopup() {
		popupTitle = new PopupWindow(ActSystemSelect.this);
		popupTitle.setHeight(LayoutParams.WRAP_CONTENT);
		popupTitle.setWidth(LayoutParams.MATCH_PARENT);
		View popupTitleView = LayoutInflater.from(ActSystemSelect.this)
				.inflate(R.layout.popup_level1_layout, null);
		choiceList = (ListView) popupTitleView.findViewById(R.id.lv_choice);
		popupTitle.setContentView(popupTitleView);
		popupTitle.setBackgroundDrawable(new PaintDrawable());
		popupTitle.setFocusable(true);
		popupTitle.setOnDismissListener(new SystemSelectDropdownDismissListener(this));
		BasicDataAdapter2 titleAdapter = new BasicDataAdapter2(this, titleList,
				R.layout.list_row_choice);
		choiceList.setAdapter(titleAdapter);
		choiceList.setOnItemClickListener(new SystemSelectDropdownItemClickListener(this,
				titleAdapter));
	}

	/**
	 * Builds the hospital popup: a list plus two buttons, with button1 given the confirm listener
	 * and button2 the dismiss listener. Selection is kept as per-item isSelected flags, which
	 * countSelectedHospitals reads.
	 */
	private void initHospitalPopup() {
		popupHospital = new PopupWindow(ActSystemSelect.this);
		popupHospital.setHeight(LayoutParams.WRAP_CONTENT);
		popupHospital.setWidth(LayoutParams.MATCH_PARENT);
		View popupHospView = LayoutInflater.from(ActSystemSelect.this).inflate(
				R.layout.popup_btn_layout, null);
		choiceList = (ListView) popupHospView.findViewById(R.id.lv_choice);
		popupHospital.setContentView(popupHospView);
		popupHospital.setBackgroundDrawable(new PaintDrawable());
		popupHospital.setFocusable(true);
		popupHospital.setOnDismissListener(new SystemSelectPopupDismissListener(
				this));

		final BasicDataAdapter2 hospitalAdapter = new BasicDataAdapter2(this,
				hospitalList, R.layout.list_row_choice);
		choiceList.setAdapter(hospitalAdapter);
		choiceList
				.setOnItemClickListener(new SystemSelectCheckItemClickListener(this,
						hospitalAdapter));
		Button button1 = (Button) popupHospView.findViewById(R.id.button1);
		Button button2 = (Button) popupHospView.findViewById(R.id.button2);
		button1.setOnClickListener(new SystemSelectConfirmClickListener(this));
		button2.setOnClickListener(new SystemSelectDismissClickListener(this));
	}

	/**
	 * Builds the two-column city popup, with provinces on the left and cities on the right, each
	 * backed by its list field.
	 */
	private void initCityPopup() {
		popupCity = new PopupWindow(this);
		popupCity.setHeight(LayoutParams.WRAP_CONTENT);
		popupCity.setWidth(LayoutParams.MATCH_PARENT);
		View popupCityView = LayoutInflater.from(this).inflate(
				R.layout.popup_level2_layout, null);
		cityLeftList = (ListView) popupCityView
				.findViewById(R.id.pop_listview_left);
		cityRightList = (ListView) popupCityView
				.findViewById(R.id.pop_listview_right);
		popupCity.setContentView(popupCityView);
		popupCity.setBackgroundDrawable(new PaintDrawable());
		popupCity.setFocusable(true);
		popupCity.setOnDismissListener(new CityPopupDismissListener(this));
		BasicDataAdapter2 provinceAdapter = new BasicDataAdapter2(this,
				provinceList, R.layout.list_row_choice);
		cityLeftList.setAdapter(provinceAdapter);
		BasicDataAdapter2 cityAdapter = new BasicDataAdapter2(this, cityList,
				R.layout.list_row_choice);
		cityRightList.setAdapter(cityAdapter);
		cityLeftList.setOnItemClickListener(new SystemSelectItemClickListener(this));
		cityRightList
				.setOnItemClickListener(new SystemSelectPopupItemClickListener(this));
	}

	protected void onProvinceSelected(int provinceId) {
		loadCities(provinceId);
	}

	/**
	 * Counts hospitals whose isSelected flag is set; for example, flags [true, false, true] give
	 * 2. An empty list gives 0.
	 */
	protected int countSelectedHospitals() {
		int count = 0;
		for (BasicDataBean hospital : hospitalList) {
			if (hospital.getIsSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Each case pairs a container view id with its edit id, so a tap on either toggles the same
	 * popup: it dismisses the popup if it is open, or else shows it below the field and fades in
	 * the dark overlay.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			if (source == 3) {
				proceedNextStep();
			} else {
				submitRequest();
			}
			break;
		case R.id.v_city:
		case R.id.edit_city:
			if (popupCity.isShowing()) {
				popupCity.dismiss();
			} else {
				popupCity.showAsDropDown(findViewById(R.id.edit_city));
				popupCity.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.v_hospital:
		case R.id.edit_hospital:
			// The hospital popup will not open until hospitals have been loaded into hospitalList;
			// until then only a toast appears.
			if (hospitalList.size() <= 0) {
				showCenterToast("您选择的地区暂无可选医院");
				break;
			}
			if (popupHospital.isShowing()) {
				popupHospital.dismiss();
			} else {
				popupHospital.showAsDropDown(findViewById(R.id.edit_hospital));
				popupHospital.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.v_department:
		case R.id.edit_department:
			if (popupDepartment.isShowing()) {
				popupDepartment.dismiss();
			} else {
				popupDepartment.showAsDropDown(findViewById(R.id.edit_department));
				popupDepartment.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.v_title:
		case R.id.edit_title:
			if (popupTitle.isShowing()) {
				popupTitle.dismiss();
			} else {
				popupTitle.showAsDropDown(findViewById(R.id.edit_title));
				popupTitle.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Unlike the other popups, this one gets an explicit size: two-thirds of the screen height and
	 * the full screen width. On a 1920-pixel-tall screen, for example, 1920*2/3 gives 1280.
	 */
	private void initDepartmentPopup() {
		popupDepartment = new PopupWindow(this);
		View popupDepartmentView = LayoutInflater.from(this).inflate(
				R.layout.popup_level2_layout, null);
		departmentLeftList = (ListView) popupDepartmentView
				.findViewById(R.id.pop_listview_left);
		departmentRightList = (ListView) popupDepartmentView
				.findViewById(R.id.pop_listview_right);
		
		popupDepartment.setContentView(popupDepartmentView);
		popupDepartment.setBackgroundDrawable(new PaintDrawable());
		popupDepartment.setFocusable(true);
		popupDepartment.setHeight(ScreenUtils2.getScreenHeight(this)*2/3);
		popupDepartment.setWidth(ScreenUtils2.getScreenWidth(this));
		popupDepartment.setOnDismissListener(new DepartmentPopupDismissListener(this));

		BasicDataAdapter2 majorAdapter = new BasicDataAdapter2(this,
				majorDepartmentList, R.layout.list_row_choice);
		departmentLeftList.setAdapter(majorAdapter);
		BasicDataAdapter2 depAdapter = new BasicDataAdapter2(this,
				departmentList, R.layout.list_row_choice);
		departmentRightList.setAdapter(depAdapter);
		departmentLeftList.setOnItemClickListener(new DepartmentLeftItemClickListener(
				this));
		departmentRightList
				.setOnItemClickListener(new DepartmentRightItemClickListener(
						this));
	}
	
	protected void onMajorDepartmentSelected(int majorId) {
		loadMajorDepartments(majorId);
	}

	/**
	 * Sends the given id under the key "majorId"; the response comes back through handler into
	 * handleMsg.
	 */
	private void loadMajorDepartments(int fatherdId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("majorId", String.valueOf(fatherdId));
			requestMajorDepartments(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestMajorDepartments(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new MajorDepartmentRequestTask(this, handler,
				params));
		t.start();
	}


	/**
	 * Sends an empty parameter map, so the whole province list is requested.
	 */
	private void loadProvinces() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			
			LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			requestProvinces(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestProvinces(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new ProvinceRequestTask(this, handler, params));
		t.start();
	}
	
	private void loadTitles() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			requestTitles(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestTitles(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new TitleRequestTask(this, handler, params));
		t.start();
	}

	/**
	 * Every branch this class handles closes the progress dialog and clears isHttping before using
	 * msg.obj, which must be the response type cast in that branch. Unknown codes go to the base
	 * class.
	 */
	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 40) {
			isHttping = false;
			dimissProDialog();
			GetMajorDepartmentResp res = (GetMajorDepartmentResp) msg.obj;
			// The list is cleared and refilled instead of replaced, because the left adapter holds
			// this same list object.
			majorDepartmentList.clear();
			majorDepartmentList.addAll(res.getDatas());
			((BasicDataAdapter2) departmentLeftList.getAdapter())
					.notifyDataSetChanged();
		} else if (msg.what == 38) {
			isHttping = false;
			dimissProDialog();
			GetDepartmentListResp res = (GetDepartmentListResp) msg.obj;
			departmentList.clear();
			departmentList.addAll(res.getDatas());
			// Only the first entry is checked: it is dropped when its entityId is 0. For example,
			// ids [0, 12, 15] become [12, 15], and [12, 0] is left as it is.
			if (departmentList.size() > 0
					&& departmentList.get(0).getEntityId() == 0) {
				departmentList.remove(0);
			}
			// Unlike the other branches, this one puts a fresh adapter on the right list; the item
			// click listener stays on the ListView, so it keeps working.
			BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(this,
					departmentList, R.layout.list_row_choice);
			departmentRightList.setAdapter(departmentAdapter);
		} else if (msg.what == 41) {
			isHttping = false;
			dimissProDialog();
			GetProvinceListResp res = (GetProvinceListResp) msg.obj;
			provinceList.clear();
			provinceList.addAll(res.getDatas());
			// 已保存的省份排到列表首位
			BasicDataBean xiangpiCity = null;
			// Copies entityId into id for each province, then moves the province whose id equals
			// the saved "provinceId" (430000 when none is saved) to the front. For example, [A,
			// B(430000), C] becomes [B, A, C]. If several entries match, the last one is moved.
			int provId = SharedPrefs.getIntOrDefault("provinceId", 430000);
			for (BasicDataBean city : provinceList) {
				city.setId(city.getEntityId());
				if (provId == city.getId()) {
					xiangpiCity = city;
				}
			}
			if (xiangpiCity != null) {
				provinceList.remove(xiangpiCity);
				provinceList.add(0, xiangpiCity);
			}
		} else if (msg.what == 36) {
			isHttping = false;
			dimissProDialog();
			GetCityListResp res = (GetCityListResp) msg.obj;
			cityList.clear();
			cityList.addAll(res.getDatas());
			// City ids get the same entityId-to-id copy as provinces before the right adapter is
			// told to refresh.
			for (BasicDataBean city : cityList) {
				city.setId(city.getEntityId());
			}
			BasicDataAdapter2 adapter = ((BasicDataAdapter2) cityRightList
					.getAdapter());
			adapter.notifyDataSetChanged();
		}  else if (msg.what == 61) {
			isHttping = false;
			dimissProDialog();
			GetHospitalListResp res = (GetHospitalListResp) msg.obj;
			hospitalList.clear();
			hospitalList.addAll(res.getDatas());
		} else if (msg.what == 42) {
			isHttping = false;
			dimissProDialog();
			GetTitleListResp res = (GetTitleListResp) msg.obj;
			titleList.clear();
			titleList.addAll(res.getDatas());
		} else if (msg.what == 15) {
			isHttping = false;
			dimissProDialog();
			AddDoctorResp resp = (AddDoctorResp) msg.obj;
			// Reuses the inherited jumpintent and passes the new doctor's id under "ID".
			jumpintent.setClass(this, ActDoctorAddSuccess.class);
			jumpintent.putExtra("ID", resp.getDoctorId());
			startActivity(jumpintent);
		} else if (msg.what == 101) {
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			// The current type is passed into the success dialog.
			showDialog("系统提示", "发布成功，请耐心等待专家接单", true, type);
		}else if (msg.what == 57) {
			isHttping = false;
			dimissProDialog();
			FindSystemAssignDoctorsCountResp resp = (FindSystemAssignDoctorsCountResp) msg.obj;
			doctorCount = resp.getCountNum();
			// Wraps the count in an orange font tag before converting it to HTML; a count of 5,
			// for example, shows as 5 in orange inside the sentence.
			String str = String.format("系统有 <font color='#FFA500'>%d</font> 人符合您的条件", Integer.valueOf(doctorCount));
			doctorCountView.setText(ProjectUtils.toHtml(str));
			doctorCountView.setVisibility(View.VISIBLE);
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * Sends an empty parameter map, so the request carries no filter.
	 */
	private void loadDepartments() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			requestDepartments(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestDepartments(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new DepartmentRequestTask(this, handler, params));
		t.start();
	}

	/**
	 * Applies the same checks in the same order as submitRequest, and only the first failure is
	 * reported. This path sends no request, so it skips the network check.
	 */
	private void proceedNextStep() {
		if (EmptyUtils.isEmpty(hospitalIds)) {
			showCenterToast("请选择医院");
		} else if (departmentId == 0) {
			showCenterToast("请选择2级科室");
		} else if (titleId == 0) {
			showCenterToast("请选择职称");
		} else if (doctorCount <= 0) {
			showCenterToast("系统暂时没有专家满足您的条件");
		} else {
			boolean shouldJump = true;
			// Type 2 goes to ActRequestConsult, and types 4 and 13 go to ActRequestOperation; any
			// other type passes validation and then does nothing, with no message.
			switch (type) {
			case 2:
				jumpintent.setClass(ActSystemSelect.this, ActRequestConsult.class);
				break;
			case 4:
			case 13:
				jumpintent.setClass(ActSystemSelect.this, ActRequestOperation.class);
				break;
			default:
				shouldJump = false;
				break;
			}

			if (shouldJump) {
				// The hospital ids travel under the key "COMMUNITY_HOSPITAL_NEXT_TYPE". DOCTOR_IDS
				// is left empty, and SOURCE is fixed to 3 with ASSIGN_TYPE "System", whatever this
				// screen's own source was.
				jumpintent
						.putExtra("COMMUNITY_HOSPITAL_NEXT_TYPE", hospitalIds);
				jumpintent.putExtra("DEPARTMENT", departmentId);
				jumpintent.putExtra("TITLE", titleId);
				jumpintent.putExtra("DOCTOR_IDS", "");
				jumpintent.putExtra("TYPE", type);
				jumpintent.putExtra("SOURCE", 3);
				jumpintent.putExtra("ASSIGN_TYPE", "System");

				startActivity(jumpintent);
			}
		}
	}

	/**
	 * Sends the province id as the single "provinceId" parameter.
	 */
	private void loadCities(int provinceId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("provinceId", String.valueOf(provinceId));
			requestCities(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestCities(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new CityRequestTask(this, handler, params));
		t.start();
	}
	
	/**
	 * Builds a search object for the city: the id is converted with ProjectUtils.idToString, the
	 * grade floor is "6", and page 1 is asked for with 10000 rows. The object is then serialized
	 * with Gson and sent as one "params" form field.
	 */
	final void loadHospitals(int cityId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			ReqSearchHospital req = new ReqSearchHospital();
			req.setCityId(ProjectUtils.idToString((long) cityId));
			req.setGreatEqGrade("6");
			req.setPage(1);
			req.setRows(10000);
			Gson gson = new Gson();
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("params", gson.toJson(req));
			requestHospitals(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void requestHospitals(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new HospitalRequestTask(this, handler, params));
		t.start();
	}

	/**
	 * Unlike proceedNextStep, this checks the network first, so an offline user sees the network
	 * toast before any validation message.
	 */
	private void submitRequest() {
		if (appContext.isNetworkConnected()) {
			if (EmptyUtils.isEmpty(hospitalIds)) {
				showCenterToast("请选择医院");
			} else if (departmentId == 0) {
				showCenterToast("请选择2级科室");
			} else if (titleId == 0) {
				showCenterToast("请选择职称");
			} else if (doctorCount <= 0) {
				showCenterToast("系统暂时没有专家满足您的条件");
			} else {
				showProgressDialog("操作中，请稍候...", false);
				isHttping = true;

				// The empty "accountIds" and "params" fields are still sent. The account comes
				// from the stored "accountId", and accountType is 0 for a patient and 1 otherwise.
				MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
				params.add("accountIds", "");
				params.add("departmentId", String.valueOf(departmentId));
				params.add("doctorType", String.valueOf(type));
				params.add("hospitalIds", hospitalIds);
				params.add("orderId", String.valueOf(orderId));
				params.add("params", "");
				params.add("titleId", String.valueOf(titleId));

				params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
				params.add("accountType", String.valueOf(ProjectUtils.isPatient()?0:1));

				requestSubmit(handler, params);
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void requestSubmit(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new SystemSelectSimpleRequest(this, handler, params));
		t.start();
	}

	/**
	 * Returns result code 1 with SUCCEED set to false, so the caller can tell that nothing was
	 * submitted.
	 */
	@Override
	public void doBack(View v) {
		Intent intent = new Intent();
		intent.putExtra("SUCCEED", false);
		setResult(1, intent);
		finish();
	}

	/**
	 * Returns without a message while another request is in flight or while any of the hospital,
	 * department or title choices is missing. A skipped call is not retried, and no progress
	 * dialog is shown for this request.
	 */
	final void loadDoctorCount() {
		if (appContext.isNetworkConnected()) {
			if (isHttping || EmptyUtils.isEmpty(hospitalIds) || (departmentId == 0) || (titleId == 0)) {
				return;
			}
			isHttping = true;

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("departmentId", String.valueOf(departmentId));
			params.add("doctorType", String.valueOf(type));
			params.add("hospitalIds", hospitalIds);
			params.add("titleId", String.valueOf(titleId));

			requestDoctorCount(handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Its response, when handled as code 57, updates doctorCount and the visible count text.
	 */
	private void requestDoctorCount(Handler handler,
			MultiValueMap<String, String> params) {
		Thread t = new Thread(new SystemSelectDoctorCountRequest(this, handler, params));
		t.start();
	}

}
