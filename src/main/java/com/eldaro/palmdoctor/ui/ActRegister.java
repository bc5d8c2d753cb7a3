/*
 * Registers a doctor or patient account using a phone number, a password and a verification code
 * requested from the server. doClick dispatches to three actions: requesting the code, submitting
 * the form and opening the service terms page. Both network actions validate input on the UI
 * thread, then run on their own Thread with the shared handler. handleMsg handles the registration
 * result, a failure message, or the code response. phoneNo, password and accountType are kept in
 * fields because handleMsg reads them after the request returns.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;
import com.eldaro.palmdoctor.beans.RegisterResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRegister extends BaseActivity {
	private final String tag = "ActRegister";

	private RadioButton doctorRadio;
	private RadioButton patientRadio;
	private LabelEditText phoneEdit;
	private LabelEditText passwordEdit;
	private LabelEditText confirmPasswordEdit;
	private LabelEditText identifyingCodeEdit;
	private CheckBox agreeCheckBox;
	/**
	 * Set by submitRegister and read again in handleMsg when the registration result arrives.
	 */
	private String accountType;
	private String phoneNo;
	private String password;
	private String confirmPassword;
	private String identifyingCode;
	private boolean agreed;
	Button identifyingCodeButton;
	/**
	 * Reset to 120 each time a code is requested, just before countdownRunnable is posted.
	 */
	int countdown;
	/**
	 * Built with this activity when the object is constructed and posted on the shared handler
	 * from requestIdentifyingCode.
	 */
	Runnable countdownRunnable = new VerifyCodeCountdownTask(ActRegister.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("注册");
		doctorRadio = (RadioButton) findViewById(R.id.rb_doctor);
		patientRadio = (RadioButton) findViewById(R.id.rb_patient);
		phoneEdit = (LabelEditText) findViewById(R.id.edit_phoneNo);
		// Switches the phone field to a numeric input type.
		phoneEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit = (LabelEditText) findViewById(R.id.edit_pwd);
		confirmPasswordEdit = (LabelEditText) findViewById(R.id.edit_confirmpwd);
		identifyingCodeEdit = (LabelEditText) findViewById(R.id.edit_identifyingcode);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		identifyingCodeButton = (Button) findViewById(R.id.btn_identifyingcode);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			submitRegister();
			break;
		case R.id.btn_identifyingcode:
			this.requestIdentifyingCode();
			break;
		case R.id.btn_auth:
			openAgreement();
			break;
		}
	}

	/** 打开在线服务条款 **/
	private void openAgreement() {
		jumpintent.setClass(this, WebViewActivity.class);
		jumpintent.putExtra("CAPTION", "示例诊所在线服务条款");
		// The terms URL carries a random parameter from ProjectUtils.generateMsgId().
		String url = String
				.format("http://docs.example/auth.html?random=%d",
						ProjectUtils.generateMsgId());
		jumpintent.putExtra("WAP_URL", url);
		startActivity(jumpintent);
	}

	private void submitRegister() {
		// The checks run in a fixed order: role, phone present, phone format, password,
		// confirmation, code, agreement. The first check that fails shows a toast and returns
		// before any request is made.
		if (appContext.isNetworkConnected()) {
			// 验证数据
			if (!doctorRadio.isChecked() && !patientRadio.isChecked()) {
				showCenterToast("请选择角色");
				return;
			}
			// Patient is chosen whenever the doctor radio is off; after the check above, that
			// means the patient radio is checked.
			if (doctorRadio.isChecked()) {
				accountType = "Doctor";
			} else {
				accountType = "Patient";
			}
			phoneNo = phoneEdit.getEditTxt();
			if (EmptyUtils.isEmpty(phoneNo)) {
				showCenterToast("请输入用户名");
				return;
			}
			// Only the phone number is trimmed; passwords are compared as typed, so "abc" and "abc
			// " do not match.
			phoneNo = phoneNo.trim();
			if (!ProjectUtils.isPhoneNumber(phoneNo)) {
				showCenterToast("手机号输入有误，请核对");
				return;
			}
			password = passwordEdit.getEditTxt();
			if (EmptyUtils.isEmpty(password)) {
				showCenterToast("请输入密码");
				return;
			}
			confirmPassword = confirmPasswordEdit.getEditTxt();
			// password is known to be non-empty here, so calling equals on it cannot hit null,
			// even if the confirmation is empty.
			if (!password.equals(confirmPassword)) {
				showCenterToast("两次输入密码不一致,请核对");
				return;
			}
			identifyingCode = identifyingCodeEdit.getEditTxt();
			if (EmptyUtils.isEmpty(identifyingCode)) {
				showCenterToast("请输入验证码");
				return;
			}
			agreed = agreeCheckBox.isChecked();
			if (!agreed) {
				showCenterToast("需同意服务条款才能注册");
				return;
			}

			super.showProgressDialog(this.getString(R.string.ing_vip_reg), false);
			// Cleared again in handleMsg, both on success and on a failure message.
			isHttping = true;

			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			data.add("accountType", accountType);
			data.add("identifyingCode", identifyingCode);
			data.add("password", password);
			data.add("phoneNo", phoneNo);
			runRegisterRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runRegisterRequest(Handler handler,
			MultiValueMap<String, String> data) {
		new Thread(new RegisterTask(this, handler, data)).start();
	}

	/** 请求验证码 **/
	private void requestIdentifyingCode() {
		if (appContext.isNetworkConnected()) {
			// showErrorIfEmpty returns true when the field is empty, and the method stops there.
			boolean emptyResult = phoneEdit.showErrorIfEmpty("用户名不能为空");
			if (emptyResult) {
				return;
			}
			phoneNo = phoneEdit.getEditTxt();
			phoneNo = phoneNo.trim();
			if (!ProjectUtils.isPhoneNumber(phoneNo)) {
				showCenterToast("手机号（用户名）输入有误，请核对");
				return;
			}
			// 倒计时控制
			countdown = 120;
			// The button is disabled and the countdown posted before the network request is
			// started.
			identifyingCodeButton.setEnabled(false);
			handler.post(countdownRunnable);
			super.showProgressDialog(
					this.getString(R.string.ing_identifying_code), false);
			isHttping = true;

			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			data.add("phoneNo", phoneNo);
			data.add("type", String.valueOf(0));// 注册验证码
			runIdentifyingCodeRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runIdentifyingCodeRequest(Handler handler,
			MultiValueMap<String, String> data) {
		new Thread(new IdentifyingCodeTask(this, handler, data)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		if (msg.what == 5) {
			// 处理注册结果
			isHttping = false;
			dimissProDialog();

			RegisterResp resp = (RegisterResp) msg.obj;
			// The account id, type and phone go to ActRegisterSuccess. The same values and the
			// password are then saved to SharedPrefs with auto-login enabled, and this screen
			// closes.
			jumpintent.setClass(this, ActRegisterSuccess.class);
			jumpintent.putExtra("ID", resp.getAccountId());
			jumpintent.putExtra("ACCOUNT_TYPE", accountType);
			jumpintent.putExtra("USER", phoneNo);
			startActivity(jumpintent);
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();

			SharedPrefs.putString("user", phoneNo);
			SharedPrefs.putString("password", password);
			SharedPrefs.putString("accountType", accountType);
			SharedPrefs.setAutoLogin(true);
			// ActQuestionnareSearch reads this accountId key from SharedPrefs.
			SharedPrefs.putLong("accountId",
					resp.getAccountId());
			finish();
		} else if (msg.what == 0) {
			// 处理请求失败结果
			isHttping = false;
			dimissProDialog();

			// For a failure message, the text from SimpleResp is shown and no fields change.
			SimpleResp resp = (SimpleResp) msg.obj;
			Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (msg.what == 3) {
			// 处理获取验证码结果
			isHttping = false;
			dimissProDialog();
			
			GetIdentifyingCodeResp resp = (GetIdentifyingCodeResp) msg.obj;
			// The session id from the code response is saved under sessionId.
			SharedPrefs.putString("sessionId", resp.getJsessionid());
			// The code itself is shown in a toast only when the response carries a non-empty one.
			if (!EmptyUtils.isEmpty(resp.getIdentifyingCode())){
				Toast.makeText(this, "测试验证码" + resp.getIdentifyingCode(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			super.handleMsg(msg);
		}
	}
}
