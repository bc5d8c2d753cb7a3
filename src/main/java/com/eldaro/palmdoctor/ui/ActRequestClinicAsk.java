/*
 * Collects a patient's record and consultation request, validates it, launches an order and hands
 * the new order id on to ActAddPhoto. The ID extra sets the mode: a positive id means a joint
 * consult with a send-to-all or send-to-one choice, while zero or less shows self-select or
 * system-assign, and SOURCE 3 fixes that choice from extras passed in. Each request runs on a new
 * thread through a task class and returns through the shared handler to handleMsg, whose message
 * code picks the response type. isHttping and the progress dialog are set before each request and
 * cleared in the branch that takes the reply.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.ReqDifConsultBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 填写病历
 */
public class ActRequestClinicAsk extends BaseActivity {

	private final String TAG = "ActRequestClinicAsk";

	private ScrollView scrollView;

	// 发起订单类型
	private int orderType;
	// 结对编号
	long consultId;

	// 请求类型
	private int source;
	// 指定医生规则（系统或患者）
	private String assignType = "";
	// 指定医生id
	private String doctorIds;
	// 所选择的科室
	private int department = 0;
	// 所选择的职称
	private int title = 0;
	// 指定的联合会诊医生
	private DoctorUnionBean selectedDoctor;
	// 转诊类型的联合医院规则
	private String communityHospitalNextType;

	// 专家选择布局
	private LinearLayout expertSelectLayout;
	// 选择专家
	private RadioButton selfSelectRadio;
	// 系统指派
	private RadioButton assignRadio;
	// 身份证号
	private LabelEditText idCardEdit;
	// 姓名
	private LabelEditText nameEdit;
	// 性别：男
	RadioButton maleRadio;
	// 性别：女
	RadioButton femaleRadio;
	// 生日
	LabelEditDate birthdayEdit;
	// 病情描述
	private EditText diagnosisEdit;
	// 问诊问题
	private EditText consultTargetEdit;

	// 联合会诊布局
	private LinearLayout unionExpertLayout;
	// 推送所有专家
	private RadioButton sendAllRadio;
	// 推送指定专家
	private RadioButton sendSingleRadio;
	// 医生姓名
	private LabelEditText expertNameEdit;

	/**
	 * Set by fillPatientInfo and never cleared in this class; once true, a complete ID typed into
	 * the ID field no longer starts a patient lookup.
	 */
	boolean fromPatientSelect;

	// 订单详细
	private FindOrderResp orderResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_request_clinic_ask);
		// TYPE is sent later as orderType; ID defaults to 0, and any value above 0 switches both
		// initView and submitOrder to joint-consult mode.
		orderType = getIntent().getIntExtra("TYPE", 0);
		consultId = getIntent().getLongExtra("ID", 0);

		// 初始化
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
		titleView.setText(ProjectUtils.getServiceName(this, orderType));

		scrollView = (ScrollView) findViewById(R.id.scrollview);

		expertSelectLayout = (LinearLayout) findViewById(R.id.ll_expert_select);
		selfSelectRadio = (RadioButton) findViewById(R.id.rb_self_select);
		assignRadio = (RadioButton) findViewById(R.id.rb_assign);
		idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
		nameEdit = (LabelEditText) findViewById(R.id.edit_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);
		birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
		diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
        consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
        idCardEdit.setTextWatcher(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text is exactly 18 characters; other lengths leave sex and
                // birthday untouched. Any result from getSex other than "M" checks the female
                // radio.
                if(s.length() >0 && s.length() == 18){
                    String idcard = idCardEdit.getEditTxt();
                    String gender = IdCardUtils.getSex(idcard);
                    if ("M".equals(gender))
                        maleRadio.setChecked(true);
                    else
                        femaleRadio.setChecked(true);
                    birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idcard));
                    // 手动输入身份证号时查询患者是否已存在
                    if (!fromPatientSelect) {
                        // A lookup started here can end in handleMsg 111, whose fillPatientInfo
                        // sets fromPatientSelect before rewriting this field, so the refill cannot
                        // start a second search.
                        searchPatient(idcard);
                    }
                }
            }
        });
        
        
        unionExpertLayout = (LinearLayout) findViewById(R.id.ll_union_expert_select);
        sendAllRadio = (RadioButton) findViewById(R.id.rb_send_all);
    	sendSingleRadio = (RadioButton) findViewById(R.id.rb_send_single);
    	expertNameEdit = (LabelEditText) findViewById(R.id.edit_expert_name);
    	
    	// 默认“指定专家”隐藏
    	expertNameEdit.setVisibility(View.GONE);
    	// 搜索按钮
    	expertNameEdit.getEditView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the field still takes focus and
				// typing as usual.
				return false;
			}
		});
    	
    	// Joint consult: the expert-select radios are hidden and assign is pre-checked, and
    	// submitOrder validates only the send-all/send-single pair.
    	if (consultId > 0) {
			// 联合会诊
			expertSelectLayout.setVisibility(View.GONE);
			assignRadio.setChecked(true);
			unionExpertLayout.setVisibility(View.VISIBLE);
		} else {
			// 非联合会诊
			expertSelectLayout.setVisibility(View.VISIBLE);
			// Send-all is pre-checked although its layout is hidden; submitOrder ignores that pair
			// when consultId is 0 or less.
			sendAllRadio.setChecked(true);
			expertNameEdit.setVisibility(View.GONE);
			unionExpertLayout.setVisibility(View.GONE);
		}

		// 发起问诊来源
		source = getIntent().getIntExtra("SOURCE", 0);
		// With SOURCE 3 the doctor routing is already decided; the matching radio is checked from
		// ASSIGN_TYPE and that route's extras are kept in fields so handleMsg can forward them to
		// ActAddPhoto.
		if (source == 3) {// 社区（转诊）

			assignType = getIntent().getStringExtra("ASSIGN_TYPE");

			if ("Self".equals(assignType)) {//自己选择
				selfSelectRadio.setChecked(true);
				doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
			} else if("System".equals(assignType)) {//系统指派
				assignRadio.setChecked(true);
				communityHospitalNextType = getIntent().getStringExtra("COMMUNITY_HOSPITAL_NEXT_TYPE");
				department = getIntent().getIntExtra("DEPARTMENT", 0);
				title = getIntent().getIntExtra("TITLE", 0);
			}

			// The radios become unclickable and their layout hidden so the routing passed in can't
			// change; if ASSIGN_TYPE is neither "Self" nor "System" and consultId is 0 or less,
			// neither is checked and submitOrder stops at its expert check.
			selfSelectRadio.setClickable(false);
			assignRadio.setClickable(false);
			expertSelectLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 填写订单信息
	 */
	private void fillOrderInfo(FindOrderResp orderObj) {
		// Called from handleMsg 104 with the fetched order; the views are looked up again and the
		// form is overwritten with the order's values.
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText(ProjectUtils.getServiceName(this, orderType));

		selfSelectRadio = (RadioButton) findViewById(R.id.rb_self_select);
		assignRadio = (RadioButton) findViewById(R.id.rb_assign);
		idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
		nameEdit = (LabelEditText) findViewById(R.id.edit_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);
		birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
		diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
		consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);

		if ("Self".equals(orderObj.getAssignType())) {
			selfSelectRadio.setChecked(true);
		} else {
			assignRadio.setChecked(true);
		}

		idCardEdit.setEditTxt(orderObj.getIdCard());
		nameEdit.setEditTxt(orderObj.getPatientName());
		String idcard = orderObj.getIdCard();
		// Sex and birthday are derived only from an 18-character ID; a null or other-length ID
		// leaves the sex radios as they were.
		if (idcard != null && idcard.length() == 18) {
			birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idcard));
			String gender = IdCardUtils.getSex(idcard);
			if ("M".equals(gender)) {
				maleRadio.setChecked(true);
			} else {
				femaleRadio.setChecked(true);
			}
		}
		// The order's stored birthday then replaces the one derived from the ID.
		birthdayEdit.setEditTxt(orderObj.getBirthDay());
		diagnosisEdit.setText(orderObj.getDiagnosis());
		consultTargetEdit.setText(orderObj.getRequirement());

	}
	
    public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:// 提交
			submitOrder();
			break;
		case R.id.rb_send_all:// 全部专家
			// Only visibility changes here; a doctor picked earlier stays in selectedDoctor and is
			// still sent if send-single is checked again before submit.
			expertNameEdit.setVisibility(View.GONE);
			break;
		case R.id.rb_send_single:// 指定专家
			expertNameEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_search:// 查找患者
			jumpintent.setClass(this, ActPatientTag.class);
			jumpintent.putExtra("TYPE", 3);
			// Request code 6 routes the returned PATIENT extra to fillPatientInfo in
			// onActivityResult, which checks only that data is not null, not the result code.
			startActivityForResult(jumpintent, 6);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 6) {
			if (data != null) {
				PatientSimpleBean obj = data.getParcelableExtra("PATIENT");
				fillPatientInfo(obj);
			}
		} else if (requestCode == 3) {// 选择专家
			if (data != null) {
				selectedDoctor = data.getParcelableExtra("DOCTOR");
				// 不能选择自己
				if (selectedDoctor.getId() == SharedPrefs.getLong("accountId")) {
					selectedDoctor = null;
					showCenterToast("不能选择自己");
					return;
				}

				expertNameEdit.setEditTxt(selectedDoctor.getName());
			}
		}
		
		// On the self-selection path above this call is skipped by the early return; otherwise
		// super runs after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void fillPatientInfo(PatientSimpleBean obj) {
		// Set before the ID field is written, so if that write fires the watcher it won't start
		// another lookup.
		fromPatientSelect = true;
		
		String idcard = obj.getIdcard() == null ? "" : obj.getIdcard();
		// A null ID from the bean becomes an empty string, and the field is written only when it
		// differs from what is already shown.
		if (!idcard.equals(idCardEdit.getEditTxt())) {
			idCardEdit.setEditTxt(idcard);
		}
		nameEdit.setEditTxt(obj.getName());
		birthdayEdit.setEditTxt(obj.getBirthday());
		// The bean's sex is compared with the Chinese word for male; any other value, null
		// included, checks the female radio.
		if ("男".equals(obj.getSex())) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
	}
	
	@Override
	public void doBack(View v) {
		// The action-bar back and the hardware back both go through confirmExit, so neither leaves
		// without the unsaved-input check.
		confirmExit();
	}

    @Override
    public void onBackPressed() {
        confirmExit();
    }
    
    /**
	 * 是否有未保存的输入
	 */
	private boolean hasUnsavedInput() {
		// Name, sex and birthday play no part; only diagnosis, consult target and ID decide
		// whether the prompt appears.
		return !EmptyUtils.allEmpty(diagnosisEdit.getText().toString(),
				consultTargetEdit.getText().toString(),
				idCardEdit.getEditTxt());
	}

	/**
	 * 退出前确认是否保存
	 */
	private void confirmExit() {
		hideSoftKeyboard();

		if (hasUnsavedInput()) {
			AlertDialog.Builder aDialog = DialogUtils.createAlertDialog(this, true);
			aDialog.setMessage(getResources().getString(R.string.save_prompt));
			// Both buttons call finish(), so either answer closes the screen; nothing is stored in
			// this class.
			aDialog.setPositiveButton("否", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			aDialog.setNegativeButton("是", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {// 保存草稿
					finish();
				}
			});
			aDialog.create().show();
		} else {
			finish();
		}
	}
    
    @Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// 95 carries a LaunchPrepareOrderResp, 94 a LaunchOrderResp, 111 a PatientFindByMapResp
		// and 104 a FindOrderResp; each branch clears isHttping and the progress dialog before
		// using the payload, and any other code goes to super.
		if (msg.what == 95) {
			isHttping = false;
			dimissProDialog();
			LaunchPrepareOrderResp data = (LaunchPrepareOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", data.getOrderId());
			jumpintent.putExtra("ASSIGN_TYPE", assignType);
			jumpintent.putExtra("TYPE", orderType);
			// For SOURCE 3 the routing extras read in initView are forwarded: DOCTOR_IDS for
			// "Self", hospital type, department and title for "System"; other sources send only
			// ID, ASSIGN_TYPE and TYPE.
			if (source == 3 && "Self".equals(assignType)) {
				jumpintent.putExtra("SOURCE", source);
				jumpintent.putExtra("DOCTOR_IDS", doctorIds);
			} else if (source == 3 && "System".equals(assignType)) {
				jumpintent.putExtra("SOURCE", source);
				jumpintent.putExtra("COMMUNITY_HOSPITAL_NEXT_TYPE", communityHospitalNextType);
				jumpintent.putExtra("DEPARTMENT", department);
				jumpintent.putExtra("TITLE", title);
			}
			startActivity(jumpintent);
			
			// Joint-consult order types also broadcast MSG_ORDER_STATUS_REFRESH before this screen
			// finishes.
			if (ProjectUtils.isUnionOrderType(orderType)) {
				ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
			}
			
			finish();
		} else if (msg.what == 94) {
			isHttping = false;
			dimissProDialog();
			LaunchOrderResp data = (LaunchOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", data.getOrderId());
			jumpintent.putExtra("ASSIGN_TYPE", assignType);
			jumpintent.putExtra("TYPE", orderType);
			startActivity(jumpintent);
			
			if (ProjectUtils.isUnionOrderType(orderType)) {
				ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
			}
			
			finish();
		} else if (msg.what == 111) {
			isHttping = false;
			dimissProDialog();
			PatientFindByMapResp patientResp = (PatientFindByMapResp) msg.obj;
			showDialog(null, getResources().getString(R.string.patient_exist_prompt), false, 0);
			fillPatientInfo(patientResp.getObj());
			
		} else if (msg.what == 104) {// 查看订单问诊
			isHttping = false;
			dimissProDialog();
			orderResp = (FindOrderResp) msg.obj;
			fillOrderInfo(orderResp);
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Checks run in a fixed order and stop at the first failure with a toast: network, expert
		// choice, chosen doctor, ID format, name, sex, birthday, diagnosis, then consult question.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The radio pair that must be set depends on consultId: self/assign when it is 0 or less,
		// send-all/send-single when positive.
		if ((consultId <= 0 && !selfSelectRadio.isChecked() && !assignRadio.isChecked())
				|| (consultId > 0 && !sendAllRadio.isChecked() && !sendSingleRadio
						.isChecked())) {
			showCenterToast("请选择专家");
			return;
		}
		
		// 获取指派类型
		if (consultId <= 0 && selfSelectRadio.isChecked()) {
			assignType = "Self";
		} else if (consultId > 0 && sendSingleRadio.isChecked()) {
			assignType = "Self";
		} else {
			assignType = "System";
		}

		// 联合会诊推送指定专家时须已选择医生
		if (consultId > 0 && sendSingleRadio.isChecked()
				&& EmptyUtils.isEmpty(expertNameEdit.getEditTxt())) {
			showCenterToast("请选择指定医生");
			return;
		}
		
		// 判断身份证号码是否正确
		String idcard = idCardEdit.getEditTxt();
		// The ID is optional: an empty value skips the format check and is sent as it is.
		if (!StringUtils.isEmpty(idcard) && !IdCardUtils.isValidIdCard(idcard)) {
			showCenterToast("身份证号码有误，请核对身份证号码");
			return;
		}
		
		String patientName = nameEdit.getEditTxt();
		if (StringUtils.isEmpty(patientName)) {
			showCenterToast("请输入患者姓名");
			return;
		}
		
		if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
			showCenterToast("请选择患者性别");
			return;
		}

		// The check above guarantees one radio is set, so sex is always "Male" or "Female".
		String sex = maleRadio.isChecked() ? "Male" : "Female";
		
		String birthday = birthdayEdit.getEditText();
		if (StringUtils.isEmpty(birthday)) {
			showCenterToast("请选择出生日期");
			return;
		}
		
		// 病情描述
		String diagnosis = diagnosisEdit.getEditableText().toString();
		if (StringUtils.isEmpty(diagnosis)) {
			showCenterToast("请输入病情描述");
			// The empty field is scrolled into view inside scrollView so the user sees what is
			// missing.
			smoothScrollTo(scrollView, diagnosisEdit);
			return;
		}
		
		// 问诊问题
		String requirement = consultTargetEdit.getEditableText().toString();
		if (StringUtils.isEmpty(requirement)) {
			showCenterToast("请输入问诊问题");
			smoothScrollTo(scrollView, consultTargetEdit);
			return;
		}
		
		// These are reset in whichever handleMsg branch receives the reply.
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;

		ReqDifConsultBean reqConsultBean = new ReqDifConsultBean();

		reqConsultBean.setAddress("");
		reqConsultBean.setAssignType(assignType);
		reqConsultBean.setBirthDay(birthday);
		reqConsultBean.setDiagnosis(diagnosis);
		// The same SharedPrefs accountId that onActivityResult compares against when rejecting
		// self-selection.
		reqConsultBean.setAccountId(SharedPrefs.getLong("accountId"));
		reqConsultBean.setIdCard(idcard);
		reqConsultBean.setPatientName(patientName);
		reqConsultBean.setReqirement(requirement);
		reqConsultBean.setSex(sex);
		
		if (consultId > 0) {
			// consultId is sent, as a string, only for joint consults.
			reqConsultBean.setConjoinedTwinsId(String.valueOf(consultId));
		}

		// 指定医生
		if (consultId > 0 && sendSingleRadio.isChecked()
				&& !EmptyUtils.isEmpty(selectedDoctor)) {
			reqConsultBean.setAccountIds(String.valueOf(selectedDoctor.getId()));
		}

		Gson gson = new Gson();
		// The whole bean becomes one JSON string under the params key, with orderType sent as its
		// own form field.
		String bean = gson.toJson(reqConsultBean);
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("orderType", String.valueOf(orderType));
		params.add("params", bean);
		
		// 指定医生
		if (consultId > 0 && sendSingleRadio.isChecked()
				&& !EmptyUtils.isEmpty(selectedDoctor)) {
			// The same three-way condition picks startAssignOrder; everything else, including
			// send-single with no selectedDoctor, goes to startLaunchOrder.
			startAssignOrder(handler, params);
		} else {
			startLaunchOrder(handler, params);
		}

	}

	/**
	 * 发起订单
	 */
	private void startLaunchOrder(final Handler handler,
			final MultiValueMap<String, String> params) {
		// The POST runs off the UI thread; the result comes back through handler as what 95, or
		// 0 or -1 on error.
		new Thread(new Runnable() {
			@Override
			public void run() {

				new PrepareOrderTask(ActRequestClinicAsk.this, handler, params).run();

			}
		}).start();
	}

	/**
	 * 指定会诊
	 */
	private void startAssignOrder(final Handler handler,
			final MultiValueMap<String, String> params) {
		// Same pattern as startLaunchOrder: the task runs on a fresh thread and reports back only
		// through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				new LaunchOrderTask(ActRequestClinicAsk.this, handler, params).run();

			}
		}).start();
	}

	/**
	 * 查询患者是否存在
	 */
	void searchPatient(String idcard) {
		// Same network guard as submitOrder; with no connection the lookup is simply dropped and
		// the typed ID stays unchecked.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;

		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		// Only the ID is sent; the reply is read in handleMsg.
		params.add("idcard", idcard);
		startSearchPatient(handler, params);
	}

	/**
	 * 查询患者是否存在
	 */
	private void startSearchPatient(final Handler handler,
			final MultiValueMap<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Success arrives as what 111 and fills the form; what 0 signals no
				// existing patient.
				new PatientSearchTask(ActRequestClinicAsk.this, handler, params).run();

			}
		}).start();
	}
}
