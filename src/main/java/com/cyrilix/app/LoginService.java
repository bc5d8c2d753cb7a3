/*
 * Background service that repeats the auto-login when it is created. It reads the stored phone
 * number, password and auto-login flag, and if allowed and online, sends the login request from
 * LoginServiceTask on a new thread. The result comes back through LoginHandler to
 * handleLoginMessage, which stores the session fields and then logs into chat with
 * LoginServiceCallback. Login is tried only in onCreate, so extra startService calls while the
 * service runs do not log in again.
 */
package com.cyrilix.app;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.LoginDataBean;
import com.eldaro.palmdoctor.beans.LoginResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class LoginService extends Service {

	private final String tag = "LoginService";
	/**
	 * Taken from AppContext in onCreate; the Application's onCreate has already run by then, so
	 * instance is set.
	 */
	static AppContext appContext;

	private String phoneNo;
	private String password;
	private boolean autoLogin;

	/**
	 * Bound clients get this binder, which exposes no methods.
	 */
	private LoginBinder binder = new LoginBinder();
	protected Handler handler = new LoginHandler(this);

	public void onCreate() {
		super.onCreate();

		appContext = AppContext.getInstance();
		loginIfPossible();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY makes the system recreate the service after killing it, which runs onCreate
		// and the login attempt again.
		return START_STICKY;
	}

	public IBinder onBind(Intent intent) {

		return binder;
	}

	public class LoginBinder extends Binder {

	}

	private void loginIfPossible() {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		autoLogin = SharedPrefs.isAutoLogin();
		phoneNo = SharedPrefs.getUser();
		password = SharedPrefs.getPassword();

		if (autoLogin && appContext.isNetworkConnected()) {
			// 开启线程去做登陆动作
			AppLog.debug(tag, "开始登录");

			LoginDataBean loginData = new LoginDataBean();
			// A failing setter leaves the later fields unset; the login request still goes out.
			try {
				loginData.setSystemType("android");
				loginData.setSystemVersion(Build.VERSION.RELEASE);
				loginData.setTerminalType(Build.MODEL);
				loginData.setVersion(ProjectUtils.getVersionName(this));
				loginData.setImei(appContext.imei);
				loginData.setBrand(Build.BRAND);
			} catch (Exception e) {

			}

			Gson gson = new Gson();
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("params", gson.toJson(loginData));
			params.add("password", password);
			params.add("phoneNo", phoneNo);
			startLoginThread(handler, params);

		} else {

			AppLog.debug(tag, "无网络！！！");

		}

	}

	private void startLoginThread(Handler handler, MultiValueMap<String, String> params) {

		new Thread(new LoginServiceTask(this, handler, params)).start();

	}

	/**
	 * Only code 4 is handled; other results are dropped without notice. It writes fewer keys than
	 * AppStart.handleMsg: phone, password, name, hospitalLevel and maxClinicLevel are not updated
	 * here.
	 */
	public void handleLoginMessage(Message msg) {

		int what = msg.what;
		int code = msg.what;

		if (code == 4) {
			LoginResp resp = (LoginResp) msg.obj;

			SharedPrefs.putLong("accountId", resp.getAccountId());
			SharedPrefs.putLong("doctorId", resp.getDoctorId());
			SharedPrefs.putString("accountType", resp.getAccountType());
			SharedPrefs.putString("userPic", resp.getManPhotoUrl());
			SharedPrefs.putString("userName", resp.getName());
			SharedPrefs.putInt("authStatus", resp.getAuthStatus());
			SharedPrefs.putString("sessionId", resp.getJsessionid());

			if (!EmptyUtils.isEmpty(resp.getManPhotoUrl())){
				com.hyphenate.chat.utils.PreferenceManager.init(this);
				com.hyphenate.chat.utils.PreferenceManager.getInstance().setCurrentUserAvatar(resp.getManPhotoUrl());// 保存头像
			}
			loginIm(resp);
		}

	}

	private void loginIm(LoginResp resp) {
		String accountId = String.valueOf(resp.getAccountId());
		AppLog.debug(tag, "accountId=" + accountId);
		// Exceptions thrown by the chat login call are printed and otherwise ignored.
		try {
			EMClient.getInstance().login(accountId, password, new LoginServiceCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
