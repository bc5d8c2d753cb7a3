/*
 * Shows a paged, filterable patient list in one of several modes chosen by the TYPE intent extra:
 * one patient group, all patients, adding patients to a group, or search results. initViews sets
 * the mode, then builds dropdown popups for group, region, age and sort order over shared lists.
 * The load and delete methods each start a background task thread with a parameter map, and
 * handleMsg receives the result through the inherited handler and picks the branch by msg.what.
 * handleMsg then refills the shared lists and notifies the adapters. The page counter is shared by
 * loadPatients and handleMsg, and needRefresh is sent back to the caller when the screen closes.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.ExtraDataAdapter;
import com.cyrilix.adapter.GroupSelectAdapter;
import com.cyrilix.adapter.MenuAdapter;
import com.cyrilix.adapter.PatientSimpleAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.ExtraDataBean;
import com.eldaro.palmdoctor.beans.ExtraDataBean.AgeRange;
import com.eldaro.palmdoctor.beans.ExtraDataBean.OrderBy;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;
import com.eldaro.palmdoctor.beans.PatientFindListByPageResp;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.PatienttagAddPatientResp;
import com.eldaro.palmdoctor.beans.TagFindListAllCountResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Relies on members of BaseActivity such as handler, appContext, isHttping, showProgressDialog and
 * dimissProDialog. Every network path sets isHttping before starting a thread, and each handled
 * branch of handleMsg clears it again.
 */
public class ActPatientTag extends BaseActivity {
	
	private final String logTag = "ActPatientTag";
	
	private TextView titleView;	// bar上的标题
	private Button detailButton;	// bar上的详情菜单
	private LinearLayout choiceLayout;	// 面板——选择
	private LinearLayout commitLayout;	// 面板——提交
	
	TextView tab0Label;	// 病例分组标签
	TextView tab1Label;	// 地区标签
	TextView tab2Label;	// 年龄标签
	TextView tab3Label;	// 排序标签
	View darkView;			// 填充暗影的view
	
	PopupWindow tab0Popup;	// 病例分组列表
	PopupWindow tab1Popup;	// 地区分组列表（二级结构）
	
	
	PopupWindow tab2Popup;	// 年龄列表
	PopupWindow tab3Popup;	// 方式列表
	
	private Animation fadeInAnim;
	Animation fadeOutAnim;
	
	
	// 一级选择列表
	ListView choiceList;
	// 二级选择列表，级联地区使用
	ListView leftList;
	ListView rightList;
	
	PullToRefreshListView patientListView;	// 病例列表
	
	private PopupWindow actionPopup; // 下拉菜单
	
	// data
	
	
	String title;	// 标题
	private String searchContent;	// 条件：病例筛选
	String tagId;		// 条件：分组ID
	String ageRange;	// 条件：年龄段
	String sortOrder;	// 条件：排序
	BasicDataBean selectedProvince;
	BasicDataBean selectedCity;
	
	MyPatientGroupBean tagGroup;	// 分组
	
	List<MyPatientGroupBean> tagGroups = new ArrayList<MyPatientGroupBean>();
	
	private int allCount;	// 全部病例个数
	List<BasicDataBean> cities = new ArrayList<BasicDataBean>();
	List<BasicDataBean> provinces = new ArrayList<BasicDataBean>();
	List<ExtraDataBean> ageRanges = new ArrayList<ExtraDataBean>();
	List<ExtraDataBean> orderOptions = new ArrayList<ExtraDataBean>();
	List<PatientSimpleBean> patients = new ArrayList<PatientSimpleBean>();
	
	PatientSimpleAdapter patientAdapter;
	
	/**
	 * Read from SharedPrefs once, when the activity object is constructed, and used by
	 * loadPatients, addPatientsToTag and deleteTag.
	 */
	private long accountId = SharedPrefs.getLong("accountId");
	
	// cityId; provinceId；不限则两者为0，若有效，则优先查询cityId
	int cityId = 0;
	int provinceId = 0;
	/**
	 * Holds the number of the next page to request, not the page on screen, because loadPatients
	 * increments it as it builds each request.
	 */
	private int page = 1;	// 当前页
	private int rows = 20;	// 一页中病例数
	int totalCount;
	
	/**
	 * Read from the TYPE extra in onCreate before initViews runs, because initViews and the
	 * adapter both branch on it.
	 */
	int listType;	// 0、1、2：分组病例列表；3、4：添加患者；其他：搜索结果
	private String addTagId;
	private String selectedPatientIds;
	
	/**
	 * Once set to true, it stays true: onActivityResult only ORs new values into it. It is
	 * returned to the caller as the NEED_REFRESH extra.
	 */
	private boolean needRefresh = false;
	
	private GestureDetector gestureDetector;
	/**
	 * Built when the activity object is constructed, but only wrapped in a GestureDetector at the
	 * end of onCreate.
	 */
	private GestureDetector.OnGestureListener gestureListener = new PatientTagGestureListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 6 reloads both the groups and the patient list from page one.
		// Request code 2 reloads only the groups. Any other code is ignored.
		switch(requestCode) {
		case 6:
			loadTagGroups();
			resetAndReload();
			// The |= keeps an earlier true value, so a child screen that reports no change cannot
			// cancel a refresh that is already pending.
			if(null != data)
				needRefresh |= data.getBooleanExtra("NEED_REFRESH", false);
			break;
		case 2:
			loadTagGroups();
			if(null != data)
				needRefresh |= data.getBooleanExtra("NEED_REFRESH", false);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_tag);
		
		listType = getIntent().getIntExtra("TYPE", 0);
		
		// Must run before the loads below, because it sets tagId and searchContent, which
		// loadPatients sends. It also creates the adapters that handleMsg later notifies.
		initViews();
		loadProvinces();
		loadPatients();
		
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	private void initViews() {
		tab0Label = (TextView) findViewById(R.id.tv_main_tab0);
		tab1Label = (TextView) findViewById(R.id.tv_main_tab1);
		tab2Label = (TextView) findViewById(R.id.tv_main_tab2);
		tab3Label = (TextView) findViewById(R.id.tv_main_tab3);
		darkView = findViewById(R.id.main_darkview);
		
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		
		titleView = (TextView) findViewById(R.id.tv_action_bar_title);
		detailButton = (Button) findViewById(R.id.btn_detail);
		
		choiceLayout = (LinearLayout) findViewById(R.id.ll_choice);
		commitLayout = (LinearLayout) findViewById(R.id.ll_commit);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		// Every branch sets title. Only types 0, 3 and 4 build tab0Popup, while types 1 and 2 hide
		// tab0Label and the default hides the whole choice panel. The commit panel stays visible
		// only for type 4, because every other branch hides commitLayout.
		switch(listType) {
		case 0:	// 分组列表
			// Types 0, 1, 2 and 4 read the group from the OBJECT extra. For example, a group with
			// the name A and a patient count of 5 gets the title "A(5人)".
			tagGroup = getIntent().getParcelableExtra("OBJECT");
			tagId = tagGroup.getId();
			title = tagGroup.getTagName() + "(" + tagGroup.getPatientCount() + "人)";
			detailButton.setVisibility(View.GONE);
			
			// The request runs asynchronously, so initTab0Popup binds its adapter to the
			// still-empty tagGroups list. handleMsg fills that same list when the response
			// arrives.
			loadTagGroups();
			initTab0Popup();
			commitLayout.setVisibility(View.GONE);
			break;
		case 1:	// 全部病例列表
			tagGroup = getIntent().getParcelableExtra("OBJECT");
			tagId = tagGroup.getId();
			title = tagGroup.getTagName() + "(" + tagGroup.getPatientCount() + "人)";
			detailButton.setVisibility(View.GONE);
			tab0Label.setVisibility(View.GONE);
			commitLayout.setVisibility(View.GONE);
			break;
		case 2:	// 分组列表2，转入已选分组
			tagGroup = getIntent().getParcelableExtra("OBJECT");
			tagId = tagGroup.getId();
			title = tagGroup.getTagName() + "(" + tagGroup.getPatientCount() + "人)";
			tab0Label.setVisibility(View.GONE);
			commitLayout.setVisibility(View.GONE);
			break;
		case 3:	// 添加患者
			title = "添加患者";
			detailButton.setVisibility(View.GONE);
			
			loadTagGroups();
			initTab0Popup();
			commitLayout.setVisibility(View.GONE);
			break;
		case 4:	// 添加患者使用分组
			tagGroup = getIntent().getParcelableExtra("OBJECT");
			// In this mode the group becomes the target for adding patients (addTagId), and tagId
			// stays null, so the patient query is not limited to a group.
			addTagId = tagGroup.getId();
			title = "添加患者";
			detailButton.setVisibility(View.GONE);
			
			loadTagGroups();
			initTab0Popup();
			break;
		default:	// 搜索结果
			searchContent = getIntent().getStringExtra("PATIENT");
			title = "搜索结果";
			detailButton.setVisibility(View.GONE);
			
			choiceLayout.setVisibility(View.GONE);
			commitLayout.setVisibility(View.GONE);
			break;
		}
		
		// Starts from the caller's own flag. onActivityResult and the add and delete responses can
		// later only raise it to true.
		needRefresh = getIntent().getBooleanExtra("NEED_REFRESH", false);
		
		titleView.setText(title);
		
		// The region, age and sort popups are built for every type, so their lists and adapters
		// always exist when handleMsg runs.
		initTab1Popup();
		initAgePopup();
		initOrderPopup();
		patientListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		// The adapter receives listType along with the patients list, which handleMsg refills in
		// place.
		patientAdapter = new PatientSimpleAdapter(this, patients, R.layout.list_row_patient, listType);
		patientListView.setAdapter(patientAdapter);
		patientListView.setOnRefreshListener(new PatientTagRefreshListener(this));
		patientListView.setOnLastItemVisibleListener(new PatientTagLastItemListener(this));
		patientListView.getRefreshableView().setOnItemClickListener(new PatientTagItemClickListener(this));
	}

	Button commitButton;		// 确定
	/**
	 * 响应按钮点击事件
	 * @param view 当前View
	 */
	public void doClick(View view) {
		// This is the onClick target for the commit button, the four filter tabs and the detail
		// button. Each tab case toggles its popup: a second tap on a showing popup dismisses it.
		switch(view.getId()) {
		case R.id.btn_commit:
			commitSelectedPatients();
			break;
			
		case R.id.tv_main_tab0:
			if(this.tab0Popup.isShowing()) {
				this.tab0Popup.dismiss();
			} else {
				// The popup drops down below the separator view, and the dark overlay fades in
				// behind it. Hiding the overlay is left to the popup's dismiss listener.
				this.tab0Popup.showAsDropDown(findViewById(R.id.view_separator));	// 显示在标签之下
				this.tab0Popup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_main_tab1:
			if(this.tab1Popup.isShowing()) {
				this.tab1Popup.dismiss();
			} else {
				this.tab1Popup.showAsDropDown(findViewById(R.id.view_separator));
				this.tab1Popup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_main_tab2:
			if(this.tab2Popup.isShowing()) {
				this.tab2Popup.dismiss();
			} else {
				this.tab2Popup.showAsDropDown(findViewById(R.id.view_separator));
				this.tab2Popup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_main_tab3:
			if(this.tab3Popup.isShowing()) {
				this.tab3Popup.dismiss();
			} else {
				this.tab3Popup.showAsDropDown(findViewById(R.id.view_separator));
				this.tab3Popup.setAnimationStyle(-1);
				darkView.startAnimation(fadeInAnim);
				darkView.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.btn_detail:
			showDetailMenu();
			break;
		}
	}

	// 提交选项
	private void commitSelectedPatients() {
		// Builds a comma-separated id list of the selected patients. For example, if the patients
		// with ids 7 and 9 are selected, the result is "7,9".
		StringBuilder sb = new StringBuilder();
		
		int count = 0;	// 判断是不是第一个元素
		for(PatientSimpleBean patient : patients) {
			if(!patient.getIsSelected()) 
				continue;
			
			// count is above zero only after the first id has been added, so a comma goes between
			// ids but never in front of the first one.
			if(count > 0)
				sb.append(",");
			
			sb.append(patient.getId());
			count++;
		}
		// If no patient is selected, the builder stays empty, and a toast is shown instead of
		// sending a request.
		if(!EmptyUtils.isEmpty(sb.toString())) {
			selectedPatientIds = sb.toString();
			addPatientsToTag();
		} else {
			showCenterToast("请选择患者");
		}
		
	}

	/** 详情菜单 */
	public void showDetailMenu() {
		// The first PopupWindow is replaced below by one built with the content view and size, so
		// only the second one is shown.
		actionPopup = new PopupWindow(ActPatientTag.this);
		
		View view = LayoutInflater.from(ActPatientTag.this).inflate(R.layout.popup_level1_layout, null);
		
		ListView choiceListView = (ListView) view.findViewById(R.id.lv_choice);
		
		// 解析menu
		PopupMenu popupMenu = new PopupMenu(ActPatientTag.this, detailButton);
		// The PopupMenu is used only to inflate menu_my_tag into a Menu object, which MenuAdapter
		// then lists inside a custom popup.
		Menu menu = popupMenu.getMenu();
		getMenuInflater().inflate(R.menu.menu_my_tag, menu);
		
		MenuAdapter menuAdapter = new MenuAdapter(ActPatientTag.this, menu, R.layout.list_row_menu_pop);
		choiceListView.setAdapter(menuAdapter);
		
		/*
		 * 为listview中的每一项设置监听器
		 */
		choiceListView.setOnItemClickListener(new TagMenuItemClickListener(ActPatientTag.this, menuAdapter));
		
		// The width is the full screen width. The height of -2 is the value of
		// ViewGroup.LayoutParams.WRAP_CONTENT.
		actionPopup = new PopupWindow(view , ScreenUtils2.getScreenWidth(this), -2);
        // The popup takes focus only on API level 18 and below. It is then shown 10 px right of
        // and 20 px below the detail button.
        actionPopup.setFocusable(Build.VERSION.SDK_INT<=18);
        actionPopup.showAsDropDown(detailButton, 10, 20);
	}
	
	/** 删除确认 */
    final void showDeleteDialog() {
		// The builder comes from DialogUtils. What happens on "是" and "否" depends on the two
		// listener classes.
		AlertDialog.Builder deleteDialogBuilder = DialogUtils.createAlertDialog(ActPatientTag.this, true);
		deleteDialogBuilder.setTitle("删除分组");
		deleteDialogBuilder.setMessage("是否删除此分组？");
		deleteDialogBuilder.setPositiveButton("是", new PatientTagDialogOkListener(this));
		deleteDialogBuilder.setNegativeButton("否", new DismissDialogListener3(ActPatientTag.this));
		deleteDialogBuilder.create().show();
	}
    
	/** 隐藏下拉菜单 */
    final void dismissActionPopup() {
		// The popup is dismissed, and its reference cleared, only when it exists and is showing. A
		// popup that exists but is hidden keeps its reference.
		if(null != actionPopup) {
			if(actionPopup.isShowing()) {
				actionPopup.dismiss();
				actionPopup = null;
			}
		}
	}
	
// UI结构构建部分
	/** 构建病例分组界面 */
	private void initTab0Popup() {
		// The popup fills the width and wraps its content height. A PaintDrawable background is
		// set together with focusable so that the window can be dismissed properly.
		tab0Popup = new PopupWindow(ActPatientTag.this);
		
		tab0Popup.setHeight(LayoutParams.WRAP_CONTENT);
		tab0Popup.setWidth(LayoutParams.MATCH_PARENT);
		
		View view = LayoutInflater.from(ActPatientTag.this).inflate(R.layout.popup_level1_layout, null);
		choiceList = (ListView) view.findViewById(R.id.lv_choice);
		
		tab0Popup.setContentView(view);
		tab0Popup.setBackgroundDrawable(new PaintDrawable());
		tab0Popup.setFocusable(true);
		
		tab0Popup.setOnDismissListener(new PatientTagPopupDismissListener(this));
		
		// The adapter is given the tagGroups field itself. handleMsg clears and refills that list
		// in place, so the adapter keeps seeing the current groups.
		GroupSelectAdapter groupAdapter = new GroupSelectAdapter(ActPatientTag.this, tagGroups, R.layout.list_row_choice);
		choiceList.setAdapter(groupAdapter);
		
		choiceList.setOnItemClickListener(new GroupItemClickListener(this, groupAdapter));
	}
	
	/** 构建地区分组界面 */
	private void initTab1Popup() {
		tab1Popup = new PopupWindow(ActPatientTag.this);
		
		
		View view = LayoutInflater.from(ActPatientTag.this).inflate(R.layout.popup_level2_layout, null);
		leftList = (ListView) view.findViewById(R.id.pop_listview_left);
		rightList = (ListView) view.findViewById(R.id.pop_listview_right);
		
		tab1Popup.setContentView(view);
		tab1Popup.setBackgroundDrawable(new PaintDrawable());
		tab1Popup.setFocusable(true);
		// The popup takes half the screen height. For example, a 1920 px tall screen gives 1920 *
		// 2 / 4 = 960 px.
		tab1Popup.setHeight(ScreenUtils2.getScreenHeight(this) * 2 / 4);
		tab1Popup.setWidth(ScreenUtils2.getScreenWidth(this));
		
		tab1Popup.setOnDismissListener(new PatientTagPopupResetListener(this));
		
		// Both adapters use the provinces and cities fields, which the province and city responses
		// refill with clear and addAll rather than replacing them.
		BasicDataAdapter2 provinceAdapter = new BasicDataAdapter2(ActPatientTag.this, provinces, R.layout.list_row_choice);
		leftList.setAdapter(provinceAdapter);
		
		BasicDataAdapter2 cityAdapter = new BasicDataAdapter2(ActPatientTag.this, cities, R.layout.list_row_choice);
		rightList.setAdapter(cityAdapter);
		
		leftList.setOnItemClickListener(new PatientTagFirstItemClickListener(this));
		rightList.setOnItemClickListener(new PatientTagSecondItemClickListener(this));
	}

	/** 重置分页、刷新数据 */
	public void resetAndReload() {
		// Setting page back to 1 makes the next response arrive with page equal to 2, which is the
		// condition handleMsg uses to clear the old rows.
		page = 1;	// 从第一页重新加载
		loadPatients();
	}
	
	/** 省份变更时，联动 */
	protected void onProvinceChanged(int provinceId) {
		// Loads the city list for the given province. The response replaces cities and puts a "全部"
		// entry with id 0 at the top.
		loadCities(provinceId);
	}
	
	/** 构建年龄界面 */
	private void initAgePopup() {
		tab2Popup = new PopupWindow(ActPatientTag.this);
		
		tab2Popup.setHeight(LayoutParams.WRAP_CONTENT);
		tab2Popup.setWidth(LayoutParams.MATCH_PARENT);
		
		View view = LayoutInflater.from(ActPatientTag.this).inflate(R.layout.popup_level1_layout, null);
		choiceList = (ListView) view.findViewById(R.id.lv_choice);
		
		
		tab2Popup.setContentView(view);
		tab2Popup.setBackgroundDrawable(new PaintDrawable());
		tab2Popup.setFocusable(true);
		
		tab2Popup.setOnDismissListener(new PatientTagFilterDismissListener(this));
		
		// The order of these adds is the display order, so the first of the eight rows is the
		// unlimited entry. The list is appended to, not cleared, so this method relies on being
		// called only once.
		ageRanges.add(new ExtraDataBean(AgeRange.unlimited));
		ageRanges.add(new ExtraDataBean(AgeRange.ten));
		ageRanges.add(new ExtraDataBean(AgeRange.twenty));
		ageRanges.add(new ExtraDataBean(AgeRange.thirty));
		ageRanges.add(new ExtraDataBean(AgeRange.forty));
		ageRanges.add(new ExtraDataBean(AgeRange.fifty));
		ageRanges.add(new ExtraDataBean(AgeRange.sixty));
		ageRanges.add(new ExtraDataBean(AgeRange.seventy));
		
		ExtraDataAdapter ageAdapter = new ExtraDataAdapter(ActPatientTag.this, ageRanges, R.layout.list_row_choice);
		choiceList.setAdapter(ageAdapter);
		
		choiceList.setOnItemClickListener(new PatientTagAgeRangeClickListener(this, ageAdapter));
	}
	
	/** 构建排序方式界面 */
	private void initOrderPopup() {
		tab3Popup = new PopupWindow(ActPatientTag.this);
		
		tab3Popup.setHeight(LayoutParams.WRAP_CONTENT);
		tab3Popup.setWidth(LayoutParams.MATCH_PARENT);
		
		View view = LayoutInflater.from(ActPatientTag.this).inflate(R.layout.popup_level1_layout, null);
		choiceList = (ListView) view.findViewById(R.id.lv_choice);
		
		
		tab3Popup.setContentView(view);
		tab3Popup.setBackgroundDrawable(new PaintDrawable());
		tab3Popup.setFocusable(true);
		tab3Popup.setOnDismissListener(new PatientTagOrderDismissListener(this));
		
		// Five sort options in display order. orderOptions is appended to in the same way as
		// ageRanges.
		orderOptions.add(new ExtraDataBean(OrderBy.createTimeDesc));
		orderOptions.add(new ExtraDataBean(OrderBy.createTimeAsc));
		orderOptions.add(new ExtraDataBean(OrderBy.updateTimeDesc));
		orderOptions.add(new ExtraDataBean(OrderBy.updateTimeAsc));
		orderOptions.add(new ExtraDataBean(OrderBy.spell));
		
		ExtraDataAdapter orderAdapter = new ExtraDataAdapter(ActPatientTag.this, orderOptions, R.layout.list_row_choice);
		choiceList.setAdapter(orderAdapter);
		
		choiceList.setOnItemClickListener(new PatientTagOrderByClickListener(this, orderAdapter));
		
	}
	
// 联网部分：查询病例分组、地区、病例信息
	private void loadTagGroups() {
		// When there is no network, only a toast is shown: no flag is set, no dialog opens and no
		// thread starts.
		if(appContext.isNetworkConnected()) {
			long accountId = SharedPrefs.getLong("accountId");

			showProgressDialog("操作中，请稍候...", false);
			// This flag is cleared in the matching handleMsg branch, together with dismissing the
			// progress dialog.
			isHttping = true;	// 标识当前主线程正在联网

			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			params4post.add("accountId", String.valueOf(accountId));
			
			// The task runs on a new thread and delivers its result through handler. handleMsg
			// then rebuilds tagGroups in the branch for msg.what 125.
			startTagGroupTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startTagGroupTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new PatientTagCountQueryTask(ActPatientTag.this, handler, params4post)).start();
	}
	
	private void loadCities(int provinceId) {
		if(appContext.isNetworkConnected()) {

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;	// 标识当前主线程正在联网

			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			params4post.add("provinceId", String.valueOf(provinceId));
			
			startCityTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startCityTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new PatientTagCityQueryTask(ActPatientTag.this, handler, params4post)).start();
	}


	/** 获取省份列表 */
	private void loadProvinces() {
		if(appContext.isNetworkConnected()) {

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;	// 标识当前主线程正在联网

			// The province query sends an empty parameter map.
			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			
			startProvinceTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startProvinceTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new PatientTagProvinceQueryTask(ActPatientTag.this, handler, params4post)).start();
	}
	
	/** 加载病例数据 */
	final void loadPatients() {
		if(appContext.isNetworkConnected()) {

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;	// 标识当前主线程正在联网

			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			params4post.add("accountId", String.valueOf(accountId));
			// ageRange, searchContent, sortOrder and tagId stay null until they are set, and they
			// are added to the map as they are.
			params4post.add("ageRange", ageRange);
			
			// A city takes priority over a province. For example, cityId 12 sends only cityId,
			// cityId 0 with provinceId 43 sends only provinceId, and 0 for both sends neither,
			// which leaves the region unrestricted.
			if(cityId > 0) {	// 优先用cityId
				params4post.add("cityId", String.valueOf(cityId));
			} else if(provinceId > 0) {	// cityId 无效，用provinceId
				params4post.add("provinceId", String.valueOf(provinceId));
			}
			
			// The post-increment sends the current page and then advances it. Page 1 is sent and
			// page becomes 2, then page 2 is sent and page becomes 3.
			params4post.add("page", String.valueOf(page++));
			params4post.add("rows", String.valueOf(rows));
			params4post.add("searchContent", searchContent);
			params4post.add("sort", sortOrder);
			params4post.add("tagId", tagId);
			
			startPatientTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startPatientTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new PatientTagPageQueryTask(ActPatientTag.this, handler, params4post)).start();
	}
	
	/** 把Tag加入病例 */
	private void addPatientsToTag() {
		// addTagId is set only for listType 4, which is also the only mode that keeps the commit
		// panel visible. selectedPatientIds comes from commitSelectedPatients.
		if(appContext.isNetworkConnected()) {

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;	// 标识当前主线程正在联网

			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			params4post.add("accountId", String.valueOf(accountId));
			params4post.add("patientIds", selectedPatientIds);
			params4post.add("tagId", addTagId);
			
			startAddTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startAddTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new AddPatientTask(ActPatientTag.this, handler, params4post)).start();
	}
	
	/** 删除分组 */
	final void deleteTag() {
		if(appContext.isNetworkConnected()) {

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;	// 标识当前主线程正在联网

			MultiValueMap<String, String> params4post = new LinkedMultiValueMap<String, String>();
			params4post.add("accountId", String.valueOf(accountId));
			// Deletes the group currently shown, identified by tagId.
			params4post.add("id", tagId);
			
			startDeleteTask(handler, params4post);
		} else {
			Toast.makeText(ActPatientTag.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startDeleteTask(Handler handler, MultiValueMap<String, String> params4post) {
		/*
		 * 启动线程，从网络中取数据
		 */
		new Thread(new PatientTagSubmitTask(ActPatientTag.this, handler, params4post)).start();
	}
	

	// 联网返回处理
	@Override
	public void handleMsg(Message msg) {
		// Each branch clears isHttping and dismisses the progress dialog before casting msg.obj to
		// the response type for its request. Codes that are not handled here go to the base class.
		if(msg.what == 125) {	// 病例分组
			isHttping = false;
			dimissProDialog();

			TagFindListAllCountResp resp = (TagFindListAllCountResp) msg.obj;
			
			allCount = resp.getCountAll();
			
			// Rebuilt from scratch on every response, in this order: an optional all-patients
			// entry, the general groups, then the remaining groups. For example, 12 patients, 2
			// general groups and 3 others give 6 entries.
			tagGroups.clear();
			
			// The synthetic entry has a null id and type 1, so a null tagId means "no group
			// filter". The entry is left out when the account has no patients.
			if(allCount > 0) {	// 有病例才加“全部患者”
				MyPatientGroupBean myPatientGroupBean = new MyPatientGroupBean();
				myPatientGroupBean.setTagName("全部患者");
				myPatientGroupBean.setPatientCount(allCount);
				myPatientGroupBean.setId(null);
				myPatientGroupBean.setType(1);
				tagGroups.add(myPatientGroupBean);
			}
			
			if(null != resp.getDatasGeneral() && resp.getDatasGeneral().size() > 0) {
				tagGroups.addAll(resp.getDatasGeneral());
			}
			
			// Only the first entry of this list is marked type 2, which marks where this section
			// starts within tagGroups.
			if(null != resp.getDatas() && resp.getDatas().size() > 0) {
				resp.getDatas().get(0).setType(2);
				tagGroups.addAll(resp.getDatas());
			}
			
			// In mode 2, the title is refreshed from the group with the same id, so it shows the
			// new patient count after the groups are edited.
			if(listType == 2) {
				for(MyPatientGroupBean group : tagGroups) {
					if(tagGroup.getId().equals(group.getId())) {
						title = group.getTagName()
								+ "(" + group.getPatientCount() + "人)";
						titleView.setText(title);
					}
				}
			}
			
			((BasicDataAdapter2) rightList.getAdapter()).notifyDataSetChanged();
		} else if(msg.what == 36) {	// 城市列表
			isHttping = false;
			dimissProDialog();
			
			GetCityListResp resp = (GetCityListResp) msg.obj;
			
			cities.clear();
			cities.addAll(resp.getDatas());
			
			// The server values arrive in entityId and are copied into id, which is the field the
			// rest of the code compares against.
			for(BasicDataBean data : cities) {
				data.setId(data.getEntityId());
			}
			
			// The "全部" entry has id 0 and is placed first. An id of 0 matches the cityId
			// convention in loadPatients for "no city".
			BasicDataBean defaultCity = new BasicDataBean();
			defaultCity.setName("全部");
			defaultCity.setId(0);
			defaultCity.setEntityId(0);
			cities.add(0, defaultCity);
			
			((BasicDataAdapter2) rightList.getAdapter()).notifyDataSetChanged();
			
		} else if(msg.what == 41) {	// 省份列表
			isHttping = false;
			dimissProDialog();
			
			GetProvinceListResp resp = (GetProvinceListResp) msg.obj;
			
			provinces.clear();
			provinces.addAll(resp.getDatas());
			
			// Uses the stored provinceId, or the fixed default when none is stored. The matching
			// entry is found after ids are copied from entityId.
			int defaultProvince = SharedPrefs.getIntOrDefault("provinceId", 430000);
			BasicDataBean provinceTop = null;
			
			for(BasicDataBean data : provinces) {
				data.setId(data.getEntityId());
				if(defaultProvince == data.getId()) {
					provinceTop = data;
				}
			}
			
			// The matching province is moved to the front, and then "不限" with id 0 is inserted
			// ahead of it. The final order is 不限, the default province, then the rest in server
			// order.
			if(null != provinceTop) {	// 置顶默认省份
				provinces.remove(provinceTop);
				provinces.add(0, provinceTop);
			}
			
			BasicDataBean defaultProvince2 = new BasicDataBean();
			defaultProvince2.setName("不限");
			defaultProvince2.setId(0);
			defaultProvince2.setEntityId(0);
			provinces.add(0, defaultProvince2);
			
		} else if(msg.what == 113) {	// 病例分页
			isHttping = false;
			dimissProDialog();
			
			PatientFindListByPageResp resp = (PatientFindListByPageResp) msg.obj;
			
			totalCount = resp.getTotalCount();
			
			// page was already incremented when the request was built, so a value of 2 means this
			// response is for page one. A fresh load replaces the rows, and later pages are
			// appended.
			if(page == 2) {	// 首次加载，清除列表
				patients.clear();
			}
			
			patients.addAll(resp.getDatas());
			
			patientAdapter.notifyDataSetChanged();

		} else if(msg.what == 116) {	// 添加患者到分组
			isHttping = false;
			dimissProDialog();
			
			PatienttagAddPatientResp resp = (PatienttagAddPatientResp) msg.obj;
			
			// Both the add and delete responses mark the caller for refresh, set result code 1
			// with the NEED_REFRESH extra, and close the screen. doBack uses Activity.RESULT_OK
			// instead.
			needRefresh = true;
			
			Intent intent = new Intent();
			intent.putExtra("NEED_REFRESH", needRefresh);
			
			setResult(1, intent);
			
			dimissProDialog();
			finish();
		} else if(msg.what == 123) {	// 删除分组
			isHttping = false;
			dimissProDialog();
			
			SimpleResp resp = (SimpleResp) msg.obj;
			
			needRefresh = true;
			
			Intent intent = new Intent();
			intent.putExtra("NEED_REFRESH", needRefresh);
			
			setResult(1, intent);
			
			dimissProDialog();
			finish();
		} else {
			super.handleMsg(msg);
		}
	}
	
// 手势相关
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector first. Its return value is ignored, so normal
		// dispatch to the views always follows.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

// 导航相关	
	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the on-screen back button.
		doBack(null);
	}

	@Override
	public void doBack(View view) {
		// A result is set only when a refresh is pending. Otherwise the activity finishes without
		// calling setResult.
		if(needRefresh) {
			Intent intent = new Intent();
			intent.putExtra("NEED_REFRESH", needRefresh);
			
			setResult(Activity.RESULT_OK, intent);
		}
		
		finish();
	}

}
