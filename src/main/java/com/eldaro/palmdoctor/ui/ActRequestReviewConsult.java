/*
 * Collects medical history, examination results and a consultation question for a follow-up to an
 * earlier order, and submits them as a new order of the type passed in. onCreate reads the earlier
 * order ID, patient ID and order type from intent extras. submit validates the three text fields
 * and packs them, with those IDs and the stored account ID, into a ReqReviewConsultBean serialised
 * by Gson. It then runs RequestReviewConsultOrderRunnable on a new thread, and handleMsg takes
 * reply 94 to open ActAddPhoto and close this screen.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.ReqReviewConsultBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 请求复诊会诊的Activity
 * 
 */
public class ActRequestReviewConsult extends BaseActivity {

	private final String tag = "ActRequestReviewConsult";
	private ScrollView scrollView;
	private EditText examEdit,consultTargetEdit,medicalHistoryEdit;// 检验检查、问诊问题、病史资料

	private int orderType;	// 订单类型
	/**
	 * Missing ID extras default to 0 and are still sent, as the string "0".
	 */
	private long orderId; // 之前会诊的订单ID
	private long patientId; // 病人ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_request_review_consult);

		orderType = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		patientId = getIntent().getLongExtra("PATIENT_ID", 0);// 病人ID

		initViews();
	}

	/**
	 * View初始化
	 */
	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.tv_action_bar_title);
		// The title comes from the order type through ProjectUtils.getServiceName.
		titleText.setText(ProjectUtils.getServiceName(this, orderType));
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		medicalHistoryEdit = (EditText) findViewById(R.id.et_medical_history);
		examEdit = (EditText) findViewById(R.id.et_exam);
		consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit: // 提交会诊请求
			submit();
			break;
		default:
			break;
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

	private boolean isFormDirty() {
		// Text in any one of the three fields makes confirmExit ask before leaving.
		return !EmptyUtils.allEmpty(
				medicalHistoryEdit.getText().toString(),
				examEdit.getText().toString(),consultTargetEdit.getText().toString());
	}

	private void confirmExit() {
		// 隐藏键盘
		hideSoftKeyboard();
		if (isFormDirty()) {
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(this,
					true);
			builder.setMessage(getResources().getString(R.string.save_prompt));
			builder.setPositiveButton("否", new RequestReviewConsultDismissListener(this));
			builder.setNegativeButton("是", new RequestReviewConsultFinishListener(this));
			builder.create().show();
		} else {
			finish();
		}
	}

	private void submit() {
		// Checks run in the order history, exam, question; the first empty field shows a toast, is
		// scrolled into view, and stops the submit.
		if (appContext.isNetworkConnected()) {
			String medicalHistory = medicalHistoryEdit.getEditableText().toString();
			if (StringUtils.isEmpty(medicalHistory)) {
				showCenterToast("请输入病史资料");
				smoothScrollTo(scrollView, medicalHistoryEdit);
				return;
			}
			String exam = examEdit.getEditableText().toString();
			if (StringUtils.isEmpty(exam)) {
				showCenterToast("请输入检验检查资料");
				smoothScrollTo(scrollView, examEdit);
				return;
			}

			String requirement = consultTargetEdit.getEditableText().toString();
			if (StringUtils.isEmpty(requirement)) {
				showCenterToast("请输入问诊问题");
				smoothScrollTo(scrollView, consultTargetEdit);
				return;
			}

			ReqReviewConsultBean reqBean = new ReqReviewConsultBean();
			reqBean.setOrderId(String.valueOf(orderId));
			reqBean.setPatientId(String.valueOf(patientId));
			reqBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
			reqBean.setMedicalHistory(medicalHistory);
			reqBean.setExam(exam);
			reqBean.setRequirement(requirement);

			String dataGson = new Gson().toJson(reqBean);

			showProgressDialog("操作中，请稍候...",false);
			// isHttping is raised before the thread starts and cleared in handleMsg on reply 94.
			isHttping = true;
			MultiValueMap<String, String> upValues = new LinkedMultiValueMap<String, String>();
			upValues.add("orderType", String.valueOf(orderType));
			upValues.add("params", dataGson);

			sendReviewRequest(handler, upValues);
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendReviewRequest(Handler handler, MultiValueMap<String,String> upValues) {
		new Thread(new RequestReviewConsultOrderRunnable(this, handler, upValues)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 94) {
			isHttping = false;
			dimissProDialog();

			LaunchOrderResp resp = (LaunchOrderResp) msg.obj;
			jumpintent.setClass(this, ActAddPhoto.class);
			jumpintent.putExtra("ID", resp.getOrderId()); // 订单号
			jumpintent.putExtra("PARENT_ID", orderId); // 父会诊Id
			// The assignment type is fixed to Self here, and PARENT_ID links the new order to the
			// earlier one.
			jumpintent.putExtra("ASSIGN_TYPE", "Self"); // 指定类型
			jumpintent.putExtra("TYPE", orderType); // 订单类型
			startActivity(jumpintent);
			finish();
		} else {
			super.handleMsg(msg);
		}
	}
}
