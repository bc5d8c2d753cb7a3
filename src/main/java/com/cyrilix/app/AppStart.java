/*
 * Splash screen that fades in the version label. If the user chose auto-login and the device is
 * online, it then logs in in the background; otherwise it sends the user to ActLogin.
 * AppStartLoginTask runs on a separate thread and reports back through the handler to handleMsg.
 * On result code 4 the response is copied into SharedPrefs and the chat login starts with
 * LoginCallback; any other code ends at the login screen.
 */
package com.cyrilix.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LoginDataBean;
import com.eldaro.palmdoctor.beans.LoginResp;
import com.eldaro.palmdoctor.ui.ActLogin;
import com.eldaro.palmdoctor.ui.BaseActivity;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class AppStart extends BaseActivity {

	private String phoneNo;
	private String password;
	private boolean autoLogin;
	private TextView versionView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// launched again while the task was only brought to the front: just close
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			View view = View.inflate(this, R.layout.act_app_start, null);
			setContentView(view);
			versionView = (TextView) view.findViewById(R.id.about_version);
			// appContext is inherited; getVersionName relies on AppContext having already set its
			// static packageName.
			versionView.setText(String.format("Android%s版", appContext.getVersionName(AppStart.this)));
			// 渐变展示启动屏
			AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
			// Fades from 30% to full opacity over 2000 ms; SplashAnimListener, attached right
			// after, receives the animation's events.
			aa.setDuration(2000);
			view.startAnimation(aa);
			aa.setAnimationListener(new SplashAnimListener(this));
		}
	}

	/**
	 * Finishes so the splash is not left on the back stack.
	 */
	void jumpTo(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
		finish();
	}

	@SuppressWarnings("unchecked")
	final void tryAutoLogin() {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		autoLogin = SharedPrefs.isAutoLogin();
		phoneNo = SharedPrefs.getUser();
		password = SharedPrefs.getPassword();

		// Both conditions are needed; without stored auto-login or without a network the user goes
		// straight to the login screen.
		if (autoLogin && appContext.isNetworkConnected()) {
			LoginDataBean loginData = new LoginDataBean();
			// A failing setter skips the rest, and the bean is still sent with whatever was filled
			// in.
			try{
				loginData.setSystemType("android");
				loginData.setSystemVersion(Build.VERSION.RELEASE);
				loginData.setTerminalType(Build.MODEL);
				loginData.setVersion(ProjectUtils.getVersionName(this));
				loginData.setImei(appContext.imei);
				loginData.setBrand(Build.BRAND);
			}catch (Exception e){

			}
			
			Gson gson = new Gson();
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The form carries the device data as one JSON field, plus the stored password and
			// phone number.
			params.add("params", gson.toJson(loginData));
			params.add("password", password);
			params.add("phoneNo", phoneNo);
			// Not cancelable, so the user waits for the result.
			showProgressDialog("正在启动，请稍候...", false);
			startLoginThread(handler, params);

		} else {
			jumpTo(ActLogin.class);
		}

	}

	private void startLoginThread(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new AppStartLoginTask(this,handler,params)).start();
	}

	@Override
	public void handleMsg(Message msg) {

		int what = msg.what;
		// what and code hold the same value.
		int code = msg.what;

		// Code 4 path: re-saves the phone number and password with the flag set to true, then
		// stores the session and profile fields that other screens read from SharedPrefs.
		if (code == 4) {
			isHttping = false;
			LoginResp resp = (LoginResp) msg.obj;

			SharedPrefs.setUser(phoneNo);
			savePreferences(phoneNo, password);

			SharedPrefs.putLong("accountId", resp.getAccountId());
			SharedPrefs.putLong("doctorId", resp.getDoctorId());
			SharedPrefs.putString("accountType", resp.getAccountType());
			SharedPrefs.putString("userPic", resp.getManPhotoUrl());
			SharedPrefs.putString("userName", resp.getName());
			SharedPrefs.putString("name", resp.getName());
			SharedPrefs.putInt("authStatus", resp.getAuthStatus());
			SharedPrefs.putString("sessionId", resp.getJsessionid());

			SharedPrefs.putInt("hospitalLevel", resp.getHospitalLevel());
			SharedPrefs.putInt("maxClinicLevel", resp.getMaxClinicLevel());

			// The avatar is stored for the chat helper only when a photo URL is present.
			if (!EmptyUtils.isEmpty(resp.getManPhotoUrl())){
				com.hyphenate.chat.utils.PreferenceManager.init(this);
				com.hyphenate.chat.utils.PreferenceManager.getInstance().setCurrentUserAvatar(resp.getManPhotoUrl());// 保存头像
			}
			loginIm(resp);
		}else if (what == 0) {
			LoginResp resp = null;
			resp = (LoginResp) msg.obj;
			jumpTo(ActLogin.class);
		}else {
			super.handleMsg(msg);
			jumpTo(ActLogin.class);
		}
	}

	private void loginIm(LoginResp resp) {
		showProgressDialog("正在启动，请稍候...",false);
		String accountId=String.valueOf(resp.getAccountId());
		AppLog.debug(TAG, "accountId="+accountId);
		// The chat account is the numeric account id as text, with the same password as the app
		// login.
		EMClient.getInstance().login(accountId, password, new LoginCallback(this, resp));

	}

	protected void savePreferences(String phoneNo, String mpassword) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPrefs.saveLogin(preferences, phoneNo, mpassword, true);
	}
}
