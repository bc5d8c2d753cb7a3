/*
 * Signs the user in with phone number and password and then into the chat service. login2
 * validates input, packs device details as JSON with the credentials and runs LoginTask on a
 * background thread, which reports to handleMsg through the handler. On success it saves the
 * credentials and account fields to SharedPrefs, clears stored messages when a different account
 * logs in, and calls loginIm with the account id; navigateToMain opens the doctor or patient home
 * screen and closes this one.
 */
package com.eldaro.palmdoctor.ui;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.cyrilix.app.AppContext;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LoginDataBean;
import com.eldaro.palmdoctor.beans.LoginResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import java.sql.SQLException;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActLogin extends BaseActivity {
	private LabelEditText userEdit;

	private LabelEditText pwdEdit;

	private String userName;

	private String password;

	private TextView forgetPwdView;
	
	private final String logTag = "ActLogin";
	
	private CheckBox rememberCheck;
	/**
	 * Read from the saved auto-login flag; when true, the stored password is filled in.
	 */
	private boolean remembered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initViews();
	}

	private void initViews() {
		userEdit = (LabelEditText) findViewById(R.id.edit_user);
		pwdEdit = (LabelEditText) findViewById(R.id.edit_pwd);
		rememberCheck = (CheckBox) findViewById(R.id.cb_login_remember_pass);

		// The last user name is always prefilled, whether or not the password was remembered.
		userEdit.getEditView().setText(SharedPrefs.getUser());
		
		remembered = SharedPrefs.isAutoLogin();
		if (remembered) {
			pwdEdit.setEditTxt(SharedPrefs.getPassword());
		}
		
		forgetPwdView = (TextView) findViewById(R.id.tv_forgetpass);
		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			login2();
			break;
		case R.id.btn_register:
			jumpintent.setClass(this, ActRegister.class);
			startActivity(jumpintent);
			break;
		case R.id.tv_forgetpass:
			jumpintent.setClass(this, ActResetPwd.class);
			startActivity(jumpintent);
			break;
		default:
			break;
		}
	}

	protected void saveAccount(String name, String pwd) {
		SharedPrefs.saveLogin(PreferenceManager.getDefaultSharedPreferences(this),
				name, pwd, rememberCheck.isChecked());
	}
	

	private void login2() {
		hideSoftKeyboard();
		// Without a network connection only a toast is shown; fields aren't validated and no
		// request starts.
		if (appContext.isNetworkConnected()) {
			// Stops at the first empty field, so only the user name error shows when both are
			// empty.
			if (userEdit.showErrorIfEmpty("用户名不能为空")
					|| pwdEdit.showErrorIfEmpty("密码不能为空"))
				return;
			userName = userEdit.getEditTxt();
			password = pwdEdit.getEditTxt();
			showProgressDialog(getString(R.string.ing_login), false);
			isHttping = true;
			// Any exception while collecting device data is swallowed, so login proceeds with
			// whatever fields were set.
			LoginDataBean datab = new LoginDataBean();
			try {
				datab.setSystemType("android");
				datab.setSystemVersion(Build.VERSION.RELEASE);
				datab.setTerminalType(Build.MODEL);
				datab.setVersion(ProjectUtils.getVersionName(this));
				datab.setImei(AppContext.imei);
				datab.setBrand(Build.BRAND);
			} catch (Exception e) {
			}
			Gson gson = new Gson();
			// The request body has three form fields: device info JSON under params, the password,
			// and the user name as phoneNo.
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("params", gson.toJson(datab));
			map.add("password", password);
			map.add("phoneNo", userName);
			startLoginRequest(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	private void startLoginRequest(Handler handler,
			MultiValueMap<String, String> map) {
		// Runs the request off the main thread; the outcome comes back as a Message to handleMsg.
		Thread thread = new Thread(new LoginTask(this, handler, map));
		thread.start();
	}

	@Override
	public void handleMsg(Message msg) {
		int responseStatus = msg.what;
		// A what of 4 means success, a what of 0 means the server refused the login with a
		// message, and any other value is passed to the base class.
		if (msg.what == 4) {
			isHttping = false;
			LoginResp loginResp = (LoginResp) msg.obj;

			SharedPrefs.setUser(userName);
			// The credentials are saved together with the remember checkbox, which decides whether
			// the password is prefilled next time.
			saveAccount(userName, password);

			// 切换账号时清空本地消息
			long beforeId = SharedPrefs.getLong("accountId");
			// Stored id 12 and a response id of 15 delete every local ModelMessageBean row; a
			// stored 0 (no previous login) or the same id keeps them, and a failed delete is only
			// printed.
			if (beforeId > 0 && beforeId != loginResp.getAccountId()) {
				DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
				DeleteBuilder<ModelMessageBean, String> deb = dbHelper
						.getModelMessageDao().deleteBuilder();
				try {
					deb.delete();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			// Written after the comparison above, since accountId is the value it compares
			// against.
			SharedPrefs.putLong("accountId", loginResp.getAccountId());
			SharedPrefs.putLong("doctorId", loginResp.getDoctorId());
			SharedPrefs.putString("accountType", loginResp.getAccountType());
			SharedPrefs.putString("userPic", loginResp.getManPhotoUrl());
			SharedPrefs.putString("userName", loginResp.getName());
			SharedPrefs.putString("name", loginResp.getName());
			SharedPrefs.putInt("authStatus", loginResp.getAuthStatus());
			SharedPrefs.putString("sessionId", loginResp.getJsessionid());
			SharedPrefs.putInt("hospitalLevel", loginResp.getHospitalLevel());
			SharedPrefs.putInt("maxClinicLevel", loginResp.getMaxClinicLevel());
			
			// The chat library's avatar is set only when a photo URL is present.
			if (!EmptyUtils.isEmpty(loginResp.getManPhotoUrl())) {
				// save the current user's avatar url
				com.hyphenate.chat.utils.PreferenceManager.init(this);
				com.hyphenate.chat.utils.PreferenceManager.getInstance().setCurrentUserAvatar(loginResp.getManPhotoUrl());
			}
			
			// 登录环信im
			loginIm(loginResp);
		} else if (msg.what == 0) {
			isHttping = false;
			dimissProDialog();
			LoginResp loginResp = (LoginResp) msg.obj;
			// The message shown is the server's own text from the response.
			Toast.makeText(this, loginResp.getMsg(), Toast.LENGTH_SHORT).show();
		} else {
			super.handleMsg(msg);
		}
	}

	private void loginIm(LoginResp loginResp) {
		// The chat account name is the numeric account id as text, with the same password used for
		// the app login.
		String currentUsername = String.valueOf(loginResp.getAccountId());
		String currentPassword = password;
		AppLog.info(logTag, "accountId=" + currentUsername);
		EMClient.getInstance().login(currentUsername, currentPassword,
				new LoginChatCallback(this));
	}

	public void navigateToMain() {
		if (ProjectUtils.isDoctor()) {
			jumpintent.setClass(this, ActMainDoctor.class);
			startActivity(jumpintent);
		} else {
			jumpintent.setClass(this, ActMainPatient.class);
			startActivity(jumpintent);
		}
		// Finishing removes the login screen, so Back from the home screen does not return to it.
		finish();
	}

}
