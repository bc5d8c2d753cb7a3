/*
 * Collects patient details and an operation plan, validates them, and submits them as an operation
 * order, either standalone or linked to an existing joint consultation order when an "ID" extra
 * above zero is passed. Intent extras read in onCreate and initViews decide which expert-selection
 * controls are shown and which values are forwarded later; these are the order type, arrange mode,
 * order ID, source and assignment details. submit checks the fields one at a time, stopping at the
 * first failure, then builds a ReqOperationBean, serialises it with Gson into a "params" form
 * field and starts a background runnable. Replies come back through handleMsg on the shared
 * handler: a created order opens ActAddPhoto and closes this screen, and a patient found by
 * ID-card number fills the form through fillPatient.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.IdCardUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorUnionBean;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.ReqOperationBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 请求手术、安排手术
 * 
 */
public class ActRequestOperation extends BaseActivity {

	ScrollView scrollView;
	private LinearLayout expertSelectLayout;			// 专家选择界面容器
	private RadioButton selfSelectRadio;				// 由本人指定
	private RadioButton assignRadio;					// 由系统指定
	RadioButton maleRadio, femaleRadio;		// 男、女
	private EditText diagnosisEdit, hisSummaryEdit;		// 目前诊断、病历摘要
	private TextView startDateText, endDateText;		// 预约开始时间、预约结束时间
	private int orderType;								// 订单类型
	/**
	 * Zero or negative means a standalone order; a value above zero switches both initViews and
	 * submit to joint-consultation mode.
	 */
	long orderId;										// 构孖会诊单ID
	private int arrangeMode;							// 1安排手术 0请求手术
	/**
	 * Set from the SOURCE extra, and only the value 3 is acted on: then department, title,
	 * communityHospitalNextType or doctorIds are read from the intent and later forwarded to
	 * ActAddPhoto.
	 */
	private int source, department, title;
	private String communityHospitalNextType;
	private String doctorIds;
	private final String tag = "ActRequestOperation";

	LabelEditText operationPlaceEdit, anesthesiologistEdit, anesthesiaModeEdit;	// 手术地点、麻醉医生、麻醉方式
	private LabelEditText requirementEdit;				// 特殊要求
	private LabelEditText operationNameEdit, operationPositionEdit;		// 手术名称、手术体位
	private LabelEditText idCardEdit, nameEdit;			// 身份证号码,姓名
	private LabelEditText expertNameEdit;				// 专家姓名
	LabelEditDate birthdayEdit;				// 出生日期
	private RadioButton sendAllRadio, sendSingleRadio;	// 发给所有专家、指定专家
	private LinearLayout unionExpertSelectLayout,unionExpertChoiceLayout;		// 构孖专家容器
	/**
	 * submit recomputes this from the radio buttons before sending, so for source 3 the value read
	 * from the intent mainly decides which radio starts checked.
	 */
	private String assignType = "";								// 系统安排：System 指定专家：Self
	/**
	 * Filled from an expert search result with request code 3, and reset to null when the
	 * logged-in account picks itself in request mode.
	 */
	private DoctorUnionBean selectedDoctor;				// 选择的专家
	boolean patientFilled;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this call must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_request_operation);

		orderType = getIntent().getIntExtra("TYPE", 0);
		arrangeMode = getIntent().getIntExtra("ARRANGE", 0);
		// A missing ID extra yields 0, which selects the standalone layout in initViews.
		orderId = getIntent().getLongExtra("ID", 0);

		initViews();
	}

	/**
	 * View初始化
	 */
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		TextView titleText = (TextView) findViewById(R.id.tv_action_bar_title);
		if (arrangeMode == 1) {
			titleText.setText("安排手术");
		} else {
			titleText.setText("请求手术");
		}
		expertSelectLayout = (LinearLayout) findViewById(R.id.ll_expert_select);
		selfSelectRadio = (RadioButton) findViewById(R.id.rb_self_select);
		assignRadio = (RadioButton) findViewById(R.id.rb_assign);
		// 病人资料录入
		idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
		nameEdit = (LabelEditText) findViewById(R.id.edit_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);
		birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
		diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
		hisSummaryEdit = (EditText) findViewById(R.id.et_his_summary);
		
		// 进行手术安排
		operationNameEdit = (LabelEditText) findViewById(R.id.edit_operation_name);
		operationPositionEdit = (LabelEditText) findViewById(R.id.edit_operation_position);
		startDateText = (TextView) findViewById(R.id.tv_operation_start_date);
		endDateText = (TextView) findViewById(R.id.tv_operation_end_date);
		operationPlaceEdit = (LabelEditText) findViewById(R.id.edit_operation_place);
		operationPlaceEdit.getEditView().addTextChangedListener(
				new OperationScrollTextWatcher(this));
		anesthesiologistEdit = (LabelEditText) findViewById(R.id.edit_operation_drugger);
		anesthesiologistEdit.getEditView().setOnFocusChangeListener(
				new OperationAnesthesiologistFocusListener(this));
		anesthesiaModeEdit = (LabelEditText) findViewById(R.id.edit_drugger_mode);
		anesthesiaModeEdit.getEditView().setOnFocusChangeListener(
				new OperationAnesthesiaModeFocusListener(this));
		requirementEdit = (LabelEditText) findViewById(R.id.edit_special);

		// 设置身份证输入变化监听器
		idCardEdit.setTextWatcher(new OperationIdCardTextWatcher(this));

		// 选择专家界面
		unionExpertSelectLayout = (LinearLayout) findViewById(R.id.ll_union_expert_select);
		unionExpertChoiceLayout =(LinearLayout) findViewById(R.id.ll_union_expert_choice);
		sendAllRadio = (RadioButton) findViewById(R.id.rb_send_all);
		sendSingleRadio = (RadioButton) findViewById(R.id.rb_send_single);
		expertNameEdit = (LabelEditText) findViewById(R.id.edit_expert_name);
		expertNameEdit.setVisibility(View.GONE); // 默认不显示
		// 专家姓名输入框设置点击监听
		expertNameEdit.getEditView().setOnTouchListener(
				new RequestOperationUnionTouchListener(this));

		// Joint-consultation mode hides the self/system choice and checks assignRadio; with
		// arrangeMode 1 the all/single choice is hidden as well and the single-expert path with
		// its name field is forced.
		if (orderId > 0) { // 构孖会诊页面
			expertSelectLayout.setVisibility(View.GONE); // 不显示自行指定、系统指定
			assignRadio.setChecked(true);
			unionExpertSelectLayout.setVisibility(View.VISIBLE);
			if(arrangeMode==1){
				unionExpertChoiceLayout.setVisibility(View.GONE);
				sendSingleRadio.setChecked(true);
				expertNameEdit.setVisibility(View.VISIBLE);
			}
		} else {
			expertSelectLayout.setVisibility(View.VISIBLE);
			sendAllRadio.setChecked(true); // 发给所有专家
			expertNameEdit.setVisibility(View.GONE);
			unionExpertSelectLayout.setVisibility(View.GONE);
		}
		// 来源为3时，指派方式由调用方传入
		source = getIntent().getIntExtra("SOURCE", 0);
		// Both assignment radios are locked afterwards, so the choice passed in cannot be changed
		// here; department and title default to 0 when their extras are absent.
		if (source == 3) {
			assignType = getIntent().getStringExtra("ASSIGN_TYPE");
			if ("Self".equals(assignType)) {
				selfSelectRadio.setChecked(true);
				doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
			} else if ("System".equals(assignType)) {
				assignRadio.setChecked(true);
				communityHospitalNextType = getIntent().getStringExtra(
						"COMMUNITY_HOSPITAL_NEXT_TYPE");
				department = getIntent().getIntExtra("DEPARTMENT",0);
				title =getIntent().getIntExtra("TITLE", 0);
			}
			selfSelectRadio.setClickable(false); // 不可更改
			assignRadio.setClickable(false); // 不可更改
		}
	}

	/**
	 * The two date cases open a picker seeded with the text currently shown and give the listener
	 * the clicked view's ID, so the chosen date lands in the matching field.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit: // 提交手术单
			submit();
			break;
		case R.id.rb_send_all: // 构孖会诊单发给所有专家
			expertNameEdit.setVisibility(View.GONE);
			break;
		case R.id.rb_send_single: // 构孖会诊单发给指定专家
			expertNameEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_search: // 进入病人搜索界面
			jumpintent.setClass(this, ActPatientTag.class);
			jumpintent.putExtra("TYPE", 3);
			// Request code 6 is matched in onActivityResult to receive the chosen patient.
			startActivityForResult(jumpintent, 6);
			break;
		case R.id.tv_operation_start_date: // 预约开始时间
		case R.id.tv_operation_end_date: // 预约结束时间
			TextView dateText = (TextView) view;
			DatePickerDialog dialog = DialogUtils
					.createDatePickerDialogFromString(this, true,
							new DatePickerListener(view.getId()),
							(String) dateText.getText());
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent leaves the form unchanged in both branches.
		if (requestCode == 6) { // 病人搜索界面
			if (data != null) {
				PatientSimpleBean patientBean = data
						.getParcelableExtra("PATIENT");
				fillPatient(patientBean);
			}
		} else if (requestCode == 3) { // 专家搜索界面
			if (data != null) {
				this.selectedDoctor = (DoctorUnionBean) data
						.getParcelableExtra("DOCTOR");
				// 过滤自己
				if (arrangeMode == 0
						&& this.selectedDoctor.getId() == SharedPrefs
								.getLong("accountId")) {
					this.selectedDoctor = null;
					showCenterToast("不能选择自己");
					return;
				}
				expertNameEdit.setEditTxt(selectedDoctor.getName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fillPatient(PatientSimpleBean patientBean) {
		patientFilled = true;
		// A null ID number becomes an empty string so the comparison cannot throw, and the field
		// is written only when the number differs from what it already holds.
		String idcard = patientBean.getIdcard() == null ? "" : patientBean.getIdcard();
		if (!idcard.equals(idCardEdit.getEditTxt())) {
			idCardEdit.setEditTxt(idcard);
		}
		nameEdit.setEditTxt(patientBean.getName());
		birthdayEdit.setEditTxt(patientBean.getBirthday());
		// Any sex value other than 男, including null, checks the female radio.
		if ("男".equals(patientBean.getSex())) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
	}

	@Override
	public void doBack(View view) {
		confirmExit();
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Counts the diagnosis, summary, ID-card and operation fields; patient name, birthday and the
	 * two dates are not included, so a form holding only those closes without a prompt.
	 */
	private boolean isFormDirty() {
		return !EmptyUtils
				.allEmpty(diagnosisEdit.getText().toString(),
						hisSummaryEdit.getText().toString(),
						idCardEdit.getEditTxt(), operationNameEdit.getEditTxt(),
						anesthesiologistEdit.getEditTxt(),
						operationPlaceEdit.getEditTxt(),
						operationPositionEdit.getEditTxt(),
						anesthesiaModeEdit.getEditTxt(),
						requirementEdit.getEditTxt());
	}

	private void confirmExit() {
		// 隐藏键盘
		hideSoftKeyboard();
		// When any counted field has text a dialog is shown first, with 是 wired to
		// RequestOperationFinishListener and 否 to RequestOperationDismissListener.
		if (isFormDirty()) {
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(this,
					true);
			builder.setMessage(getResources().getString(R.string.save_prompt));
			builder.setPositiveButton("否", new RequestOperationDismissListener(this));
			builder.setNegativeButton("是", new RequestOperationFinishListener(this));
			builder.create().show();
		} else {
			finish();
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Code 95 carries a LaunchPrepareOrderResp, 94 a LaunchOrderResp and 111 a
		// PatientFindByMapResp; each clears isHttping and the progress dialog before acting, and
		// any other code goes to BaseActivity.
		if (msg.what == 95) {
			isHttping = false;
			dimissProDialog();
			LaunchPrepareOrderResp resp = (LaunchPrepareOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", resp.getOrderId()); // 订单号
			jumpintent.putExtra("ASSIGN_TYPE", assignType); // 指定类型
			jumpintent.putExtra("TYPE", orderType); // 订单类型
			// Source-3 assignment details are forwarded only in this branch; the 94 branch passes
			// just the order ID, assign type and order type.
			if (source == 3 && "Self".equals(assignType)) {
				jumpintent.putExtra("SOURCE", source);
				jumpintent.putExtra("DOCTOR_IDS", doctorIds);
			} else if (source == 3 && "System".equals(assignType)) {
				jumpintent.putExtra("SOURCE", source);
				jumpintent.putExtra("COMMUNITY_HOSPITAL_NEXT_TYPE",
						communityHospitalNextType);
				jumpintent.putExtra("DEPARTMENT", department);
				jumpintent.putExtra("TITLE", title);
			}
			startActivity(jumpintent);

			// Joint-consultation order types also broadcast MSG_ORDER_STATUS_REFRESH before the
			// screen finishes.
			if (ProjectUtils.isUnionOrderType(orderType)) {
				// 发送更新构孖会诊单列表的更新消息
				ProjectUtils.sendActionBroadcast(this,
						"MSG_ORDER_STATUS_REFRESH");
			}
			finish();
		} else if (msg.what == 94) {
			isHttping = false;
			dimissProDialog();
			LaunchOrderResp resp = (LaunchOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", resp.getOrderId()); // 订单号
			jumpintent.putExtra("ASSIGN_TYPE", assignType); // 指定类型
			jumpintent.putExtra("TYPE", orderType); // 订单类型
			startActivity(jumpintent);

			if (ProjectUtils.isUnionOrderType(orderType)) {
				// 发送更新构孖会诊单列表的更新消息
				ProjectUtils.sendActionBroadcast(this,
						"MSG_ORDER_STATUS_REFRESH");
			}
			finish();
		} 
		 else if (msg.what == 111)
		 { //病人身份证号码查找成功回调
			isHttping = false;
			dimissProDialog();
			PatientFindByMapResp resp = (PatientFindByMapResp) msg.obj;
			showDialog(
					null,
					getResources().getString(
							R.string.patient_exist_prompt), false, 0); // 提示患者已存在
			// The found patient's record overwrites name, birthday and sex after the notice dialog
			// is shown.
			fillPatient(resp.getObj());
		 } else {
		super.handleMsg(msg);
		}
	}

	private void submit() {
		// Without a network nothing is validated or sent. Otherwise each check that fails shows a
		// toast, scrolls to its field where one is given, and returns.
		if (appContext.isNetworkConnected()) {
			// 选择的是自行指定、系统指定
			if ((orderId <= 0 && !selfSelectRadio.isChecked() && !assignRadio.isChecked())
					|| (orderId > 0 && !sendAllRadio.isChecked() && !sendSingleRadio.isChecked())) {
				showCenterToast("请选择专家");
				return;
			} else {
				// Standalone with selfSelectRadio or joint mode with sendSingleRadio gives Self,
				// and every other case gives System; for example orderId 5 with sendAllRadio
				// checked gives System.
				if (orderId <= 0 && selfSelectRadio.isChecked()) {
					assignType = "Self";
				} else if (orderId > 0 && sendSingleRadio.isChecked()) {
					assignType = "Self";
				} else {
					assignType = "System";
				}
			}
			// 发给指定专家时必须已选择医生
			if (orderId > 0 && sendSingleRadio.isChecked()
					&& EmptyUtils.isEmpty(expertNameEdit.getEditTxt())) {
				showCenterToast("请选择指定医生");
				return;
			}

			// The ID-card number is optional, and only a non-empty value is checked with
			// IdCardUtils.isValidIdCard.
			String idCard = idCardEdit.getEditTxt();
			if (!StringUtils.isEmpty(idCard)) {
				if (!IdCardUtils.isValidIdCard(idCard)) {
					showCenterToast("身份证号码有误，请核对身份证号码");
					return;
				}
			}

			String patientName = nameEdit.getEditTxt();
			if (StringUtils.isEmpty(patientName)) {
				showCenterToast("请输入患者姓名");
				return;
			}

			String patientSex = "";
			if (maleRadio.isChecked()) {
				patientSex = "Male";
			} else if (femaleRadio.isChecked()) {
				patientSex = "Female";
			} else {
				showCenterToast("请选择患者性别");
				return;
			}

			String birthDay = birthdayEdit.getEditText();
			if (StringUtils.isEmpty(birthDay)) {
				showCenterToast("请选择出生日期");
				return;
			}
			String diagnosis = diagnosisEdit.getEditableText().toString();
			if (StringUtils.isEmpty(diagnosis)) {
				showCenterToast("请输入目前诊断");
				smoothScrollTo(scrollView, diagnosisEdit);
				return;
			}

			String summary = hisSummaryEdit.getEditableText().toString();
			if (StringUtils.isEmpty(summary)) {
				showCenterToast("请输入病历摘要");
				smoothScrollTo(scrollView, hisSummaryEdit);
				return;
			}

			String operationName = operationNameEdit.getEditTxt();
			if (StringUtils.isEmpty(operationName)) {
				showCenterToast("请输入手术名称");
				smoothScrollTo(scrollView, operationNameEdit);
				return;
			}
			String operationPosition = operationPositionEdit.getEditTxt();
			if (StringUtils.isEmpty(operationPosition)) {
				showCenterToast("请输入手术体位");
				smoothScrollTo(scrollView, operationPositionEdit);
				return;
			}
			String operationStartDate = (String) startDateText.getText();
			if (StringUtils.isEmpty(operationStartDate)) {
				showCenterToast("请选择预约开始时间");
				smoothScrollTo(scrollView, startDateText);
				return;
			}
			String operationEndDate = (String) endDateText.getText();
			if (StringUtils.isEmpty(operationEndDate)) {
				showCenterToast("请选择预约结束时间");
				smoothScrollTo(scrollView, endDateText);
				return;
			}
			// Plain string comparison orders the dates because DatePickerListener writes
			// zero-padded year-month-day text; equal start and end dates pass.
			if (operationStartDate.compareTo(operationEndDate) > 0) {
				showCenterToast("开始时间不能大于结束时间");
				return;
			}

			String hospitalName = operationPlaceEdit.getEditTxt();
			if (StringUtils.isEmpty(hospitalName)) {
				showCenterToast("请输入手术地点");
				smoothScrollTo(scrollView, operationPlaceEdit);
				return;
			}

			// Anesthesiologist, anesthesia mode and special requirement are optional and are sent
			// as typed, even when empty.
			String anesthesiologist = anesthesiologistEdit.getEditTxt();
			String anesthesiaMode = anesthesiaModeEdit.getEditTxt();
			String requirement = requirementEdit.getEditTxt();

			// isHttping is raised here and cleared in handleMsg when a handled reply arrives.
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			ReqOperationBean reqBean = new ReqOperationBean();
			reqBean.setAddress(""); // 地址

			reqBean.setAssignType(assignType);

			reqBean.setBirthDay(birthDay);
			reqBean.setDiagnosis(diagnosis);
			reqBean.setHisSummary(summary);
			reqBean.setAccountId(SharedPrefs
					.getLong("accountId"));

			reqBean.setIdCard(idCard);
			reqBean.setPatientName(patientName);
			reqBean.setSex(patientSex);

			reqBean.setOpStartDate(operationStartDate);
			reqBean.setOpEndDate(operationEndDate);
			reqBean.setOpName(operationName);
			reqBean.setOpHospital(hospitalName);
			reqBean.setOpPosition(operationPosition);
			reqBean.setAnesthesiologist(anesthesiologist);
			reqBean.setAnesthesiaMode(anesthesiaMode);
			reqBean.setReqirement(requirement);

			// 构孖会诊的手术，记录构孖会诊单ID
			if (orderId > 0) {
				// Links the operation to the joint-consultation order, passing the order ID as a
				// string.
				reqBean.setConjoinedTwinsId(String.valueOf(orderId));
			}

			// 如果是构孖会诊添加手术的，并且指定了医生
			if (orderId > 0 && sendSingleRadio.isChecked()
					&& !EmptyUtils.isEmpty(selectedDoctor)) {
				// Only a doctor actually returned by the expert search is sent; text in the name
				// field alone does not set accountIds.
				reqBean.setAccountIds(String.valueOf(selectedDoctor.getId())); // 指定医生
			}

			String dataGson = new Gson().toJson(reqBean);
			MultiValueMap<String, String> upValues = new LinkedMultiValueMap<String, String>();
			upValues.add("orderType",
					String.valueOf(orderType));
			upValues.add("params", dataGson);

			// 发送生成手术单的请求
			if (orderId > 0 && sendSingleRadio.isChecked()
					&& !EmptyUtils.isEmpty(selectedDoctor)) { // 构孖会诊需要指定医生
				// A specific expert picked in joint mode routes through
				// RequestOperationOrderRunnable; every other case uses
				// RequestOperationPrepareOrderRunnable.
				sendAssignRequest(handler, upValues);
			} else {
				sendRequest(handler, upValues);
			}
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 构孖会诊并指定医生时发送手术单请求
	 */
	private void sendAssignRequest(Handler handler,
			MultiValueMap<String, String> upValues) {
		// Runs off the main thread, and the result reaches handleMsg through the handler passed
		// in.
		new Thread(new RequestOperationOrderRunnable(this, handler, upValues))
				.start();
	}

	private void sendRequest(Handler handler,
			MultiValueMap<String, String> upValues) {
		new Thread(new RequestOperationPrepareOrderRunnable(this, handler,
				upValues)).start();
	}
	
	/**
	 * Sends the ID-card number as an "idcard" form field; the success reply arrives as message
	 * 111, which fills the form through fillPatient.
	 */
	void queryPatientByIdCard(String idcard)
	 {
	 if (appContext.isNetworkConnected()) {
	 showProgressDialog("操作中，请稍候...", false);
	 isHttping = true;
	 MultiValueMap<String, String> map = new LinkedMultiValueMap<String,
	 String>();
	 map.add("idcard", idcard);
	 sendPatientQuery(handler, map);
	 } else {
	 Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
	 Toast.LENGTH_SHORT).show();
	 }
	 }

	private void sendPatientQuery(Handler handler,
			MultiValueMap<String, String> upValues) {
		new Thread(new OperationPatientFindTask(this, handler, upValues)).start();
	}

	/**
	 * 日期选择监听器
	 * 
	 */
	public class DatePickerListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * ID of the date TextView that opened the picker; any ID other than the start field's
		 * writes to the end field.
		 */
		private int viewId;

		DatePickerListener(int viewId) {
			this.viewId = viewId;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear counts from zero, hence the +1; month index 2 with day 5 gives text
			// ending in -03-05.
			if (viewId == R.id.tv_operation_start_date) {
				startDateText.setText(String.format("%d-%02d-%02d", year,
						monthOfYear + 1, dayOfMonth));
			} else {
				endDateText.setText(String.format("%d-%02d-%02d", year,
						monthOfYear + 1, dayOfMonth));
			}
		}
	}
}
