/*
 * Same shared setup and reply handling as BaseActivity, built on the support FragmentActivity so
 * fragment-based screens get it too. onCreate registers with AppManager and prepares jumpIntent,
 * the progress dialog, appContext and the input manager, and onDestroy unregisters. handleMsg
 * clears isHttping and the dialog for codes -1, 0 and 1, shows the reply text, and logs out on
 * error code 5000.
 */
package com.eldaro.palmdoctor.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;

public class BaseFragmentActivity extends FragmentActivity {
	protected String TAG;
	protected AppContext appContext;
	protected Boolean isHttping = false;
	protected InputMethodManager inputMethodManager;
	protected ProgressDialog progressDialog;
	protected Intent jumpIntent;// 跳转
	/**
	 * Created with this activity at field initialisation, before onCreate runs.
	 */
	protected Handler handler = new BaseFragmentActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call super.onCreate before touching jumpIntent, progressDialog or
		// appContext.
		super.onCreate(savedInstanceState);
		TAG = getLocalClassName();
		AppManager.getAppManager().addActivity(this);
		jumpIntent = new Intent();
		progressDialog = new ProgressDialog(this);
		appContext = AppContext.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	public void showCenterToast(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 显示进度窗口
	 */
	protected void showProgressDialog(final String msg, boolean cancelable) {
		try {
			// A visible dialog keeps its current message; the show itself is posted to the UI
			// thread through ShowDialogRunnable.
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(cancelable);
				progressDialog.setCanceledOnTouchOutside(cancelable);
				runOnUiThread(new ShowDialogRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProDialog() {
		try {
			// Skipped once the activity is finishing or destroyed; exceptions are printed, not
			// rethrown.
			if (!isInvalidContext()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isInvalidContext() {
		return isDestroyed() || isFinishing();
	}

	protected void logout(boolean isManual) {
		if (!isManual) {// 把自动登录勾去掉
			PreferenceManager.getDefaultSharedPreferences(BaseFragmentActivity.this);
			SharedPrefs.setAutoLogin(false);
		}
		// Tracked activities are finished before jumpIntent opens ActLogin.
		AppManager.getAppManager().finishAllActivity();
		jumpIntent.setClass(BaseFragmentActivity.this, ActLogin.class);
		startActivity(jumpIntent);
	}

	public void handleMsg(Message msg) {
		int flag = msg.what; // 公共的Handler中，统一处理那些异常、或者是所有请求必须进行的状态
		if (flag == -1) {// 公共错误处理
			isHttping = false;
			dismissProDialog();
			// msg.obj is an AppException here; an empty message falls back to the exception's own
			// makeToast.
			AppException result = (AppException) msg.obj;// msg.obj始终是上个线程返回的数据
			String message = result.getMsg();
			if (StringUtils.isEmpty(message)) {
				result.makeToast(this);
			} else {
				ProjectUtils.showToast(BaseFragmentActivity.this, message);
			}
			int eCode = result.getCode();
			switch (eCode) {
			case 5000:// 登录错误的时候跳到登录界面
				logout(false);// 退出当前界面
				break;
			}
		} else if (flag == 1) {
			SimpleResp result = (SimpleResp) msg.obj;// msg.obj始终是上个线程返回的数据
			isHttping = false;
			dismissProDialog();
			if (!StringUtils.isEmpty(result.getMsg())) {
				ProjectUtils.showToast(BaseFragmentActivity.this, result.getMsg());
			}
		} else if (flag == 0) {
			SimpleResp result = (SimpleResp) msg.obj;// msg.obj始终是上个线程返回的数据
			isHttping = false;
			dismissProDialog();
			if (!StringUtils.isEmpty(result.getMsg())) {
				ProjectUtils.showToast(BaseFragmentActivity.this, result.getMsg());
			}
		}
	}

	/**
	 * 
	 * 隐藏键盘
	 */

	public void hideKeyboard(View v) {
		InputMethodManager imm;
		// Falls back to the decor view's token and does nothing if that is null too.
		if (v == null) {
			v = getWindow().peekDecorView();
		}
		if (v != null) {
			imm = ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}

	}

	public void doBack(View v) {
		finish();
	}
}
