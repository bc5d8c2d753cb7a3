/*
 * Runs a form for requesting a consultation. It collects the patient's id card, name, sex and
 * birthday plus three clinical texts, validates them in a fixed order, serializes them with Gson,
 * and posts them from a new background thread. Responses come back as Message objects in
 * handleMsg; the order responses open ActAddPhoto with the new order id and close this screen. A
 * positive consultId switches the form to union mode, which uses the send-to-all and send-to-one
 * radios instead of the self-select and assign radios. A SOURCE extra of 3 locks the assignment
 * choice taken from the intent and forwards its extras onward.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.ReqDifConsultBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestConsult extends BaseActivity {
	private RadioButton selfSelectRadio, assignRadio;
	private LabelEditText idCardEdit, nameEdit;
	private EditText diagnosisEdit, historySummaryEdit, consultTargetEdit;
	RadioButton maleRadio, femaleRadio;
	LabelEditDate birthdayEdit;
	/**
	 * Set to true by fillFromPatient whenever a patient record is copied into the form.
	 */
	boolean patientFilled;
	/**
	 * Read from the "ID" extra, defaulting to 0; any positive value selects union mode for the
	 * layout, validation, assignType, ConjoinedTwinsId and the launch path.
	 */
	long consultId;
	private FindOrderResp orderInfo;
	/**
	 * Read from the "TYPE" extra; it is sent as the orderType parameter, forwarded to ActAddPhoto,
	 * and checked by ProjectUtils.isUnionOrderType to decide on the refresh broadcast.
	 */
	private int orderType;
	/**
	 * Holds "Self" or "System" once submitConsult has run; with source 3 it is first taken from
	 * the intent and stays null if that extra is absent.
	 */
	private String assignType = "";
	/**
	 * The fields from doctorIds through communityHospitalNextType are only set when source is 3,
	 * and handleMsg forwards them to ActAddPhoto.
	 */
	private String doctorIds;
	private int source;
	private int department = 0;
	private int title = 0;
	private String communityHospitalNextType;
	private final String tag = "ActRequestConsult";
	private LinearLayout expertSelectLayout;
	private LinearLayout unionExpertLayout;
	private RadioButton sendAllRadio, sendSingleRadio;
	private LabelEditText expertNameEdit;
	/**
	 * Set from the result with request code 3 and reset to null when it is the logged-in account;
	 * submitConsult uses it to choose the union launch.
	 */
	private DoctorUnionBean selectedDoctor;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_request_consult);
		orderType = getIntent().getIntExtra("TYPE", 0);
		consultId = getIntent().getLongExtra("ID", 0);
		initViews();
	}

	private void initViews() {
		TextView titleTxt = ((TextView) findViewById(R.id.tv_action_bar_title));
		titleTxt.setText("请求会诊");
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
		historySummaryEdit = (EditText) findViewById(R.id.et_his_summary);
		consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
		idCardEdit.setTextWatcher(new ConsultIdCardTextWatcher(this));
		unionExpertLayout = (LinearLayout) findViewById(R.id.ll_union_expert_select);
		sendAllRadio = (RadioButton) findViewById(R.id.rb_send_all);
		sendSingleRadio = (RadioButton) findViewById(R.id.rb_send_single);
		expertNameEdit = (LabelEditText) findViewById(R.id.edit_expert_name);
		expertNameEdit.setVisibility(View.GONE);
		expertNameEdit.getEditView().setOnTouchListener(new ConsultUnionSelectTouchListener(this));
		// Union mode hides the self-select and assign section, pre-checks assign so the later
		// assignType logic never sees an empty choice, and shows the send-all and send-single
		// choice.
		if (consultId > 0) {
			expertSelectLayout.setVisibility(View.GONE);
			assignRadio.setChecked(true);
			unionExpertLayout.setVisibility(View.VISIBLE);
		} else {
			expertSelectLayout.setVisibility(View.VISIBLE);
			sendAllRadio.setChecked(true);
			expertNameEdit.setVisibility(View.GONE);
			unionExpertLayout.setVisibility(View.GONE);
		}

		source = getIntent().getIntExtra("SOURCE", 0);
		// This block runs after the consultId branch, so a source of 3 hides the expert section in
		// both modes and makes both radios unclickable.
		if (source == 3) {
			assignType = getIntent().getStringExtra("ASSIGN_TYPE");
			if ("Self".equals(assignType)) {
				selfSelectRadio.setChecked(true);
				doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
			} else if ("System".equals(assignType)) {
				assignRadio.setChecked(true);
				communityHospitalNextType = getIntent().getStringExtra("COMMUNITY_HOSPITAL_NEXT_TYPE");
				department = getIntent().getIntExtra("DEPARTMENT", 0);
				title = getIntent().getIntExtra("TITLE", 0);
			}
			selfSelectRadio.setClickable(false);
			assignRadio.setClickable(false);
			expertSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from handleMsg for message 104. It looks up the views again and overwrites the form
	 * with the order's values.
	 */
	private void fillFromOrder(FindOrderResp orderResp) {
		TextView titleTxt = ((TextView) findViewById(R.id.tv_action_bar_title));
		titleTxt.setText("请求会诊");
		selfSelectRadio = (RadioButton) findViewById(R.id.rb_self_select);
		assignRadio = (RadioButton) findViewById(R.id.rb_assign);
		idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
		nameEdit = (LabelEditText) findViewById(R.id.edit_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);
		birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
		diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
		historySummaryEdit = (EditText) findViewById(R.id.et_his_summary);
		consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
		if ("Self".equals(orderResp.getAssignType())) {
			selfSelectRadio.setChecked(true);
		} else {
			assignRadio.setChecked(true);
		}
		idCardEdit.setEditTxt(orderResp.getIdCard());
		nameEdit.setEditTxt(orderResp.getPatientName());
		String idCard = orderResp.getIdCard();
		if (idCard != null && idCard.length() == 18) {
			birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idCard));
			if ("M".equals(IdCardUtils.getSex(idCard))) {
				maleRadio.setChecked(true);
			} else {
				femaleRadio.setChecked(true);
			}
		}
		birthdayEdit.setEditTxt(orderResp.getBirthDay());
		diagnosisEdit.setText(orderResp.getDiagnosis());
		historySummaryEdit.setText(orderResp.getHisSummary());
		consultTargetEdit.setText(orderResp.getRequirement());
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			// jumpintent is the shared intent inherited from BaseActivity; request code 6 is
			// matched in onActivityResult to read the chosen patient.
			jumpintent.setClass(this, ActPatientTag.class);
			jumpintent.putExtra("TYPE", 3);
			startActivityForResult(jumpintent, 6);
			break;
		case R.id.btn_commit:
			submitConsult();
			break;
		case R.id.rb_send_all:
			expertNameEdit.setVisibility(View.GONE);
			break;
		case R.id.rb_send_single:
			expertNameEdit.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6) {
			if (data != null) {
				fillFromPatient((PatientSimpleBean) data.getParcelableExtra("PATIENT"));
			}
		}else if(requestCode == 3){
			if (data != null) {
				selectedDoctor = (DoctorUnionBean) data.getParcelableExtra("DOCTOR");
				// Choosing the current account, matched on SharedPrefs "accountId", clears the
				// choice and returns before super.onActivityResult, leaving the expert name field
				// unchanged.
				if(selectedDoctor.getId() == SharedPrefs.getLong("accountId")){
					selectedDoctor = null;
					showCenterToast("不能选择自己");
					return;
				}
				expertNameEdit.setEditTxt(selectedDoctor.getName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fillFromPatient(PatientSimpleBean patient) {
		patientFilled = true;
		// A null id card becomes "", and the field holding the id-card text watcher is only
		// rewritten when its text differs.
		String idcard = patient.getIdcard() == null ? "" : patient.getIdcard();
		if (!idcard.equals(idCardEdit.getEditTxt())) {
			idCardEdit.setEditTxt(idcard);
		}
		nameEdit.setEditTxt(patient.getName());
		birthdayEdit.setEditTxt(patient.getBirthday());
		// Only an exact match with the male label checks male; any other value, including null,
		// checks female.
		if ("男".equals(patient.getSex())) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
	}

	@Override
	public void doBack(View v) {
		confirmExit();
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Only the three clinical texts and the id card count as changes; a form holding only a name,
	 * sex or birthday closes without a prompt.
	 */
	private boolean hasUnsavedChanges() {
		String diagnosis = diagnosisEdit.getText().toString();
		String history = historySummaryEdit.getText().toString();
		String target = consultTargetEdit.getText().toString();
		String idcard = idCardEdit.getEditTxt();
		return !EmptyUtils.allEmpty(diagnosis, history, target, idcard);
	}

	private void confirmExit() {
		// The keyboard is hidden before either the dialog or finish runs.
		hideSoftKeyboard();
		if (hasUnsavedChanges()) {
			AlertDialog.Builder dialog = DialogUtils.createAlertDialog(this, true);
			dialog.setMessage(getResources().getString(R.string.save_prompt));
			dialog.setPositiveButton("否", new ConsultDismissListener(this));
			dialog.setNegativeButton("是", new ConsultDismissFinishListener(this));
			dialog.create().show();
		} else {
			finish();
		}
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// Message 95 carries a LaunchPrepareOrderResp. The busy flag and progress dialog are
		// cleared first, then ActAddPhoto is started with the order id, assignType and orderType.
		if (msg.what == 95) {
			isHttping = false;
			dimissProDialog();
			LaunchPrepareOrderResp resp = (LaunchPrepareOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", resp.getOrderId());
			jumpintent.putExtra("ASSIGN_TYPE", assignType);
			jumpintent.putExtra("TYPE", orderType);
			// With source 3, the extras received in initViews are passed on, choosing the set that
			// matches assignType.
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
			// The refresh broadcast is only sent for union order types. finish() then removes the
			// form, so going back from ActAddPhoto does not return to it.
			if (ProjectUtils.isUnionOrderType(orderType)) {
				ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
			}
			this.finish();
		} else if (msg.what == 94) {
			isHttping = false;
			dimissProDialog();
			LaunchOrderResp resp = (LaunchOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", resp.getOrderId());
			jumpintent.putExtra("ASSIGN_TYPE", assignType);
			jumpintent.putExtra("TYPE", orderType);
			startActivity(jumpintent);
			if (ProjectUtils.isUnionOrderType(orderType)) {
				ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
			}
			this.finish();
		} else if (msg.what == 111) {
			isHttping = false;
			dimissProDialog();
			PatientFindByMapResp result = (PatientFindByMapResp) msg.obj;
			showDialog(null, getResources().getString(R.string.patient_exist_prompt), false, 0);
			fillFromPatient(result.getObj());

		} else if (msg.what == 104) {
			isHttping = false;
			dimissProDialog();
			orderInfo = (FindOrderResp) msg.obj;
			fillFromOrder(orderInfo);
		} else {
			// Message codes not handled here go to BaseActivity.
			super.handleMsg(msg);
		}

	}

	private void submitConsult() {

		if (appContext.isNetworkConnected()) {
			// The checks run in order: expert choice, id card, name, sex, birthday, diagnosis,
			// history, target. The first failure shows a toast and stops the submission. The three
			// text checks also scroll to their field.
			if ((consultId <= 0 && (!selfSelectRadio.isChecked() && !assignRadio.isChecked()))
					|| (consultId > 0 && !sendAllRadio.isChecked() && !sendSingleRadio.isChecked())) {
				showCenterToast("请选择专家");
			} else {
				// For example, consultId 0 with self-select checked gives "Self"; consultId 5 with
				// send-single checked gives "Self"; every other valid case, such as send-all,
				// gives "System".
				if (consultId <= 0 && selfSelectRadio.isChecked()) {
					assignType = "Self";
				} else if (consultId > 0 && sendSingleRadio.isChecked()) {
					assignType = "Self";
				} else {
					assignType = "System";
				}
				// In send-single mode a doctor name must be present before anything else is
				// validated.
				if(consultId > 0 && sendSingleRadio.isChecked() && EmptyUtils.isEmpty(expertNameEdit.getEditTxt())){
					showCenterToast("请选择指定医生");
					return;
				}
				
				String idcard = idCardEdit.getEditTxt();
				// An empty id card is accepted; only a non-empty one must pass
				// IdCardUtils.isValidIdCard.
				if (!StringUtils.isEmpty(idcard) && !IdCardUtils.isValidIdCard(idcard)) {
					showCenterToast("身份证号码有误，请核对身份证号码");
					return;
				}
				String name = nameEdit.getEditTxt();
				if (StringUtils.isEmpty(name)) {
					showCenterToast("请输入患者姓名");
					return;
				}
				String sex = "";
				if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
					showCenterToast("请选择患者性别");
					return;
				} else {
					// The request uses "Male" or "Female", not the label that fillFromPatient
					// compares against.
					sex = maleRadio.isChecked() ? "Male" : "Female";
				}
				String birthday = birthdayEdit.getEditText();
				if (StringUtils.isEmpty(birthday)) {
					showCenterToast("请选择出生日期");
					return;
				}
				String currentDiagnosis = diagnosisEdit.getEditableText().toString();

				if (StringUtils.isEmpty(currentDiagnosis)) {
					showCenterToast("请输入目前诊断");
					smoothScrollTo(scrollView, diagnosisEdit);
					return;
				}

				String historySummary = historySummaryEdit.getEditableText().toString();
				if (StringUtils.isEmpty(historySummary)) {
					showCenterToast("请输入病历摘要");
					smoothScrollTo(scrollView, historySummaryEdit);
					return;
				}

				String consultTarget = consultTargetEdit.getEditableText().toString();
				if (StringUtils.isEmpty(consultTarget)) {
					showCenterToast("请输入请求会诊的目的和要求");
					smoothScrollTo(scrollView, consultTargetEdit);
					return;
				}

				// The progress dialog and busy flag are set before the thread starts; every order
				// response branch in handleMsg clears both.
				showProgressDialog("操作中，请稍候...", false);
				isHttping = true;
				ReqDifConsultBean orderBean = new ReqDifConsultBean();
				orderBean.setAddress("");
				orderBean.setAssignType(assignType);
				orderBean.setBirthDay(birthday);
				orderBean.setDiagnosis(currentDiagnosis);
				orderBean.setAccountId(SharedPrefs.getLong("accountId"));
				orderBean.setHisSummary(historySummary);
				orderBean.setIdCard(idcard);
				orderBean.setPatientName(name);
				orderBean.setReqirement(consultTarget);
				orderBean.setSex(sex);
				// ConjoinedTwinsId is only set in union mode and carries consultId as a string.
				if(consultId > 0){
					orderBean.setConjoinedTwinsId(String.valueOf(consultId));
				}
				if(consultId > 0 && sendSingleRadio.isChecked() && !EmptyUtils.isEmpty(selectedDoctor)){
					orderBean.setAccountIds(String.valueOf(selectedDoctor.getId()));
				}
				
				Gson gson = new Gson();
				String jsonParams = gson.toJson(orderBean);
				// The request sends two form fields: orderType, and params holding the whole bean
				// as JSON.
				MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
				params.add("orderType", String.valueOf(orderType));
				params.add("params", jsonParams);
				// The union launch needs union mode, send-single and a selected doctor; every
				// other case, including union send-all, goes through launchOrder.
				if(consultId > 0 && sendSingleRadio.isChecked() && !EmptyUtils.isEmpty(selectedDoctor)){
					launchUnionOrder(handler, params);
				}else {
					launchOrder(handler, params);
				}
			}

		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each submission starts a new thread running ConsultPrepareOrderTask with the activity's
	 * handler and the form parameters.
	 */
	private void launchOrder(Handler handler, MultiValueMap<String, String> params) {
		ConsultPrepareOrderTask task = new ConsultPrepareOrderTask(this, handler, params);
		Thread thread = new Thread(task);
		thread.start();
	}
	
	/**
	 * Runs ConsultOrderTask on a new thread with the same handler and parameters.
	 */
	private void launchUnionOrder(Handler handler, MultiValueMap<String, String> params) {
		ConsultOrderTask task = new ConsultOrderTask(this, handler, params);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Shows a toast when there is no network. Otherwise it sets the progress dialog and busy flag
	 * and queries by the "idcard" parameter; message 111 in handleMsg clears them.
	 */
	void searchPatientByIdCard(String idcard) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("idcard", idcard);
			findPatient(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts a new thread running ConsultPatientFindTask with the activity's handler.
	 */
	private void findPatient(Handler handler, MultiValueMap<String, String> params) {
		ConsultPatientFindTask task = new ConsultPatientFindTask(this, handler, params);
		Thread thread = new Thread(task);
		thread.start();
	}
}
