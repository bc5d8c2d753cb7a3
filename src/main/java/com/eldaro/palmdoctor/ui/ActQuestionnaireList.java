/*
 * Lets the user pick one or more questionnaires from a paged, pull-to-refresh list filtered by the
 * saved major and department, and returns the picks to the caller as a QUESTIONNAIRE_LIST extra.
 * onCreate builds the views and the filter popup, then starts two requests at once: the first
 * questionnaire page and the major list. Each request runs on its own Thread with the shared
 * handler, and the results come back through handleMsg, which uses msg.what to decide whether to
 * fill questionnaires, departmentList or majorList. The page counter is advanced when a request is
 * sent, so handleMsg sees page == 2 for the first page. A search path, using request codes 27 and
 * then 28, can return a single questionnaire instead.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.QuestionnaireAdapter;
import com.cyrilix.app.ApiClient;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.FindListByPageResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActQuestionnaireList extends BaseActivity {
	private PullToRefreshListView listView;// PullToRefresh View
	QuestionnaireAdapter adapter;
	private final String tag = "ActQuestionnaireList";
	/**
	 * Number of the next page to request, starting at 1. loadQuestionnaires sends the current
	 * value and then increments it, so after the first request this holds 2.
	 */
	private int page = 1;
	int totalCount;
	TextView departmentText;
	/**
	 * Filter ids are read from SharedPrefs in initViews and sent with every questionnaire request.
	 */
	int majorId;
	int departmentId;
	String majorName;
	String departmentName;
	// 筛选科室用
	PopupWindow popupWindow;
	ListView leftListView;
	ListView rightListView;
	// 蒙板
	View darkView;
	private Animation fadeInAnim;
	Animation fadeOutAnim;
	Button commitButton;
	/**
	 * Backing list shared with the adapter. handleMsg changes it in place and then notifies the
	 * adapter, so replacing it with a new list would leave the adapter showing the old one.
	 */
	List<QuestionnaireBean> questionnaires = new ArrayList<QuestionnaireBean>();
	/**
	 * The same list instances are handed to the popup adapters, so handleMsg refills them with
	 * clear and addAll.
	 */
	List<BasicDataBean> majorList = new ArrayList<BasicDataBean>();
	List<BasicDataBean> departmentList = new ArrayList<BasicDataBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_questionnaire_list);
		initViews();
		// Both loads start together and each shows the progress dialog; their results arrive
		// independently in handleMsg.
		loadQuestionnaires();
		loadMajors();
	}

	// 初始化各控件
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("选择问卷");
		commitButton = (Button) findViewById(R.id.btn_commit);
		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new QuestionnaireAdapter(this, questionnaires,
				R.layout.list_row_questionnaire);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new QuestionnaireListRefreshListener(this));
		listView.setOnLastItemVisibleListener(new QuestionnaireListLoadMoreListener(this));
		listView.getRefreshableView().setOnItemClickListener(
				new QuestionnaireItemClickListener(this));
		departmentText = (TextView) findViewById(R.id.tv_department);
		// The filter comes from saved preferences, not from the intent, and the label shows it as
		// major/department.
		majorId = SharedPrefs.getInt("majorId");
		departmentId = SharedPrefs.getInt("departmentId");
		majorName = SharedPrefs.getString("majorName");
		departmentName = SharedPrefs.getString("departmentName");
		departmentText.setText(String.format("科室：%s/%s", majorName,
				departmentName));
		initPopupWindow();
		darkView = findViewById(R.id.main_darkview);
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		fadeOutAnim = AnimationUtils
				.loadAnimation(this, R.anim.fade_out_anim);
	}
	
	/** 获取已选择的数量 **/
	public int getSelectedCount() {
		// Counts every loaded item whose selected flag is set, across all pages fetched so far;
		// returns 0 when nothing is loaded.
		int selectedCount = 0;
		for (QuestionnaireBean questionnaire : questionnaires) {
			if (questionnaire.getIsSelected()) {
				selectedCount ++;
			}
		}
		return selectedCount;
	}

	// 刷新数据
	protected void reload() {
		// Resetting to 1 makes the next response arrive with page == 2, which handleMsg treats as
		// a fresh first page, clearing the old rows.
		page = 1;
		loadQuestionnaires();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_department:
			togglePopup(v);
			break;
		case R.id.btn_commit:
			submitSelection();
			break;
		case R.id.ll_search:
			// Opens the search input screen with TYPE 3; its reply comes back in onActivityResult
			// under request code 27.
			jumpintent.setClass(this, ActSearch.class);
			jumpintent.putExtra("TYPE", 3);
			startActivityForResult(jumpintent, 27);
			break;
		case R.id.btn_detail:
			// The detail button's tag must hold its row position as an Integer; a missing tag
			// fails when unboxed.
			int position = (Integer) v.getTag();
			QuestionnaireBean questionnaire = questionnaires.get(position);
			openQuestionnaire(questionnaire);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two-step search: code 27 returns the typed text, which is forwarded to
		// ActQuestionnareSearch as CONTENT under code 28, and code 28 returns one chosen
		// questionnaire. A null data intent does nothing in either step.
		if (requestCode == 27) {
			// 搜索页面返回
			if (data != null) {
				jumpintent.setClass(this, ActQuestionnareSearch.class);
				String searchContent = data.getStringExtra("CONTENT");
				// 跳转到搜索结果页面
				jumpintent.putExtra("CONTENT", searchContent);
				startActivityForResult(jumpintent, 28);
			}
		} else if (requestCode == 28) {
			if (data != null) {
				// 获取选择的问卷
				QuestionnaireBean questionnaire = data.getParcelableExtra("QUESTIONNAIRE");
				// The single pick is wrapped in a list so the caller receives the same
				// QUESTIONNAIRE_LIST shape as from submitSelection.
				List<QuestionnaireBean> selectedQuestionnaires = new ArrayList<QuestionnaireBean>();
				selectedQuestionnaires.add(questionnaire);
				Intent intent = new Intent();
				intent.putExtra("QUESTIONNAIRE_LIST", (ArrayList<QuestionnaireBean>)selectedQuestionnaires);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 显示筛选科室页面
	private void togglePopup(View anchor) {
		// The dark overlay is faded in only on the showing branch; the dismiss branch just closes
		// the popup.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(anchor);
			popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(fadeInAnim);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	// 初始化popup
	private void initPopupWindow() {
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_level2_layout, null);
		leftListView = (ListView) view.findViewById(R.id.pop_listview_left);
		rightListView = (ListView) view.findViewById(R.id.pop_listview_right);

		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		popupWindow
				.setHeight(ScreenUtils2.getScreenHeight(this) * 2 / 3);
		popupWindow.setWidth(ScreenUtils2.getScreenWidth(this));
		popupWindow.setOnDismissListener(new QuestionnaireFilterDismissListener(this));
		// 科室列表适配器
		BasicDataAdapter2 majorAdapter = new BasicDataAdapter2(
				this, majorList,
				R.layout.list_row_choice);
		leftListView.setAdapter(majorAdapter);

		BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(
				this, departmentList,
				R.layout.list_row_choice);
		rightListView.setAdapter(departmentAdapter);

		leftListView.setOnItemClickListener(new DepartmentFirstLevelClickListener(this));

		rightListView.setOnItemClickListener(new DepartmentSecondLevelClickListener(this));
	}

	/**
	 * Loads the second-level list for the given major; handleMsg then replaces departmentList with
	 * the result.
	 */
	protected void selectMajor(int majorId) {
		loadDepartments(majorId);
	}
	
	/** 提交选择的问卷 */
	protected void submitSelection() {
		// 检查是否有选中的问卷，并获取列表
		int selectedCount = getSelectedCount();
		// With no selection the screen stays open and only a toast is shown.
		if  (selectedCount == 0) {
			super.showCenterToast("请选择问卷");
		} else {
			List<QuestionnaireBean> selectedQuestionnaires = new ArrayList<QuestionnaireBean>();
			// Selected items are collected in list order, returned with RESULT_OK, and the
			// activity closes.
			for (QuestionnaireBean questionnaire : questionnaires) {
				if (questionnaire.getIsSelected()) {
					selectedQuestionnaires.add(questionnaire);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("QUESTIONNAIRE_LIST", (ArrayList<QuestionnaireBean>)selectedQuestionnaires);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/** 打开问卷 **/
	private void openQuestionnaire(QuestionnaireBean questionnaire) {
		jumpintent.setClass(this, WebViewActivity.class);
		jumpintent.putExtra("CAPTION",
				questionnaire.getQuestionnaireName());
		// The URL is the server base plus readQuestionnairePath, with the questionnaire id and a
		// rand value from ProjectUtils.generateMsgId(); the %d format needs that value to be an
		// integer type.
		jumpintent.putExtra(
				"WAP_URL",
				String.format("%s%s?questionnaireId=%s&rand=%d",
						ApiClient.serverUrl("https://app.example"), ApiClient.readQuestionnairePath,
						questionnaire.getId(), ProjectUtils.generateMsgId()));
		startActivity(jumpintent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 78) {
			// 处理获取问卷列表结果
			isHttping = false;
			// Each branch clears isHttping and the progress dialog before reading msg.obj, whose
			// type depends on msg.what.
			dimissProDialog();

			FindListByPageResp resp = (FindListByPageResp) msg.obj;
			totalCount = resp.getTotalCount();
			// page was already incremented when the request was sent, so page == 2 means this
			// reply is page 1 and its rows replace the old ones. Later pages append: the
			// end-of-list load sends page 2, leaves page at 3, and adds its rows.
			if (page == 2) {
				questionnaires.clear();
			}
			questionnaires.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
			// The empty-result toast is shown only for the first page, not when a later page comes
			// back empty.
			if (page == 2 && questionnaires.size() == 0) {
				super.showCenterToast("所选科室暂无问卷");
			}
		} else if (msg.what == 38) {
			isHttping = false;
			dimissProDialog();

			GetDepartmentListResp resp = (GetDepartmentListResp) msg.obj;
			// 记录科室列表数据
			departmentList.clear();
			departmentList.addAll(resp.getDatas());
			// 显示在pop中
			BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(
					this, departmentList,
					R.layout.list_row_choice);
			// A new adapter is set over the refilled departmentList instead of notifying the
			// existing one.
			rightListView.setAdapter(departmentAdapter);
		} else if (msg.what == 40) {
			isHttping = false;
			dimissProDialog();

			GetMajorDepartmentResp resp = (GetMajorDepartmentResp) msg.obj;
			// 记录科室列表数据
			majorList.clear();
			// majorList is refilled in place, and the left popup adapter from initPopupWindow
			// wraps this same list.
			majorList.addAll(resp.getDatas());
		} else {
			super.handleMsg(msg);
		}
	}

	private void loadDepartments(int majorId) {
		// When offline, only a toast is shown and no request starts.
		if (appContext.isNetworkConnected()) {
			super.showProgressDialog("操作中，请稍候...", false);
			// Set here and cleared in handleMsg when the response arrives.
			isHttping = true;
			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			data.add("majorId", String.valueOf(majorId));
			runDepartmentRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runDepartmentRequest(Handler handler,
			MultiValueMap<String, String> data) {
		// Runs the request off the UI thread; the task receives the handler so its result returns
		// through handleMsg.
		new Thread(new DepartmentListTask3(this, handler, data)).start();
	}

	/** 加载科室 **/
	private void loadMajors() {
		if (appContext.isNetworkConnected()) {
			super.showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			// The major request sends no parameters.
			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			runMajorRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runMajorRequest(Handler handler,
			MultiValueMap<String, String> data) {
		new Thread(new MajorDepartmentTask(this, handler, data)).start();
	}

	final void loadQuestionnaires() {
		if (appContext.isNetworkConnected()) {
			super.showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			data.add("departmentId", ProjectUtils.idToString(departmentId));
			data.add("majorId", ProjectUtils.idToString(majorId));
			// Sends the current page and then advances it. When offline this line is never
			// reached, so the counter moves only when a request is actually sent. Each page holds
			// 20 rows.
			data.add("page", String.valueOf(page++));
			data.add("rows", String.valueOf(20));
			runQuestionnaireRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runQuestionnaireRequest(Handler handler,
			MultiValueMap<String, String> data) {
		new Thread(new QuestionnaireListTask(this, handler, data)).start();
	}
}
