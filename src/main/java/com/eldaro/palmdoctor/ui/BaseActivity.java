/*
 * Common base for the app's screens. onCreate registers the activity with AppManager and prepares
 * the shared jump intent, progress dialog, app context and input manager, and onDestroy
 * unregisters it. Subclasses start network work with isHttping set and the progress dialog shown.
 * handleMsg then resets both when a reply arrives, shows its message and logs out on error code
 * 5000. Further helpers cover toasts, keyboard hiding, alert dialogs, order-list navigation and
 * scrolling.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;

public  class BaseActivity extends Activity {
	protected String TAG;
	public AppContext appContext;
	protected Boolean isHttping = false;
	protected InputMethodManager inputMethodManager;
	protected ProgressDialog progressDialog;
	public Intent jumpintent;// 跳转
	/**
	 * Built at field initialisation with this activity, so it exists before onCreate and can be
	 * passed to background tasks.
	 */
	protected Handler handler = new BaseActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses rely on the fields set below, so they must call super.onCreate before using
		// jumpintent, progressDialog or appContext.
		super.onCreate(savedInstanceState);
		TAG = getLocalClassName();
		AppManager.getAppManager().addActivity(this);
		jumpintent = new Intent();
		progressDialog = new ProgressDialog(this);
		appContext = AppContext.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}


	/**
	 * 界面判空
	 */
	public boolean isEditTextEmpty(EditText edit, String errormsg) {
		// Whitespace-only input such as "   " trims to an empty string, shows errormsg centred and
		// returns true; callers treat true as a reason to stop.
		String content = edit.getText().toString().trim();
		if (content == null || content.length() == 0) {
			showCenterToast(errormsg);
			return true;
		}
		return false;
	}
	public void showCenterToast(String msg) {
		// Null or empty messages are ignored, so no blank toast appears.
		if (!StringUtils.isEmpty(msg)) {
			Toast toast = Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	public void showDefautToast(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 显示进度窗口
	 */
	protected void showProgressDialog(final String msg, boolean cancelable) {
		try {
			// An already visible dialog is left untouched, so a second call changes neither its
			// message nor its cancel flags.
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(cancelable);
				progressDialog.setCanceledOnTouchOutside(cancelable);
				// Showing is posted through runOnUiThread, so this method can be called from any
				// thread.
				runOnUiThread(new ShowProgressRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dimissProDialog() {
		try {
			// Dismissal is skipped once the activity is finishing or destroyed; any exception is
			// only printed.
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
			PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
			SharedPrefs.setAutoLogin(false);
		}
		// Finishes the tracked activities first, then reuses jumpintent to open ActLogin.
		AppManager.getAppManager().finishAllActivity();
		jumpintent.setClass(BaseActivity.this, ActLogin.class);
		startActivity(jumpintent);
	}

	public void handleMsg(Message msg) {
		int flag = msg.what; // 公共的Handler中，统一处理那些异常、或者是所有请求必须进行的状态
		if (flag == -1) {// 公共错误处理
			isHttping = false;
			dimissProDialog();
			// On the error path msg.obj is an AppException; with no message text its own makeToast
			// is used, otherwise the text is shown.
			AppException result = (AppException) msg.obj;// msg.obj始终是上个线程返回的数据
			String message = result.getMsg();
			if (StringUtils.isEmpty(message)) {
				result.makeToast(BaseActivity.this);
			} else {
				ProjectUtils.showToast(BaseActivity.this, message);
			}
			int eCode = result.getCode();
			// Code 5000 also clears auto-login through logout(false) and opens the login screen;
			// other codes only show the toast.
			switch (eCode) {
			case 5000:// 登录错误的时候跳到登录界面
				logout(false);// 退出当前界面
				break;
			}
		} else if (flag == 1) {
			SimpleResp result = (SimpleResp) msg.obj;// msg.obj始终是上个线程返回的数据
			isHttping = false;
			dimissProDialog();
			if (!StringUtils.isEmpty(result.getMsg())) {
				ProjectUtils.showToast(BaseActivity.this, result.getMsg());
			}
		} else if (flag == 0) {
			SimpleResp result = (SimpleResp) msg.obj;// msg.obj始终是上个线程返回的数据
			isHttping = false;
			dimissProDialog();
			if (!StringUtils.isEmpty(result.getMsg())) {
				ProjectUtils.showToast(BaseActivity.this, result.getMsg());
			}
		}
	}

	/**
	 * 
	 * 隐藏键盘
	 */

	public void hideKeyboard(View v) {
		InputMethodManager imm;
		if (v == null) {
			// With no view given, the window's decor view supplies the token; if that is also null
			// nothing happens.
			v = getWindow().peekDecorView();
		}
		if (v != null) {
			imm = ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}

	}

	protected void hideSoftKeyboard() {
		if (null != getCurrentFocus()) {
			// Only acts when some view has focus, and uses that view's window token.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	public void doBack(View v) {
		finish();
	}


	private void showLoginFailDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("系统信息").setMessage(msg);
		builder.setPositiveButton("确定", new LogoutClickListener(this));
		builder.show();
	}

	protected void showDialog(String title, String msg, boolean back, int orderId) {
		AlertDialog.Builder statusmessage = DialogUtils.createAlertDialog(this, true);
		statusmessage.setTitle(title);
		statusmessage.setMessage(msg);
		statusmessage.setPositiveButton("确定", new BackToOrderListClickListener2(this,back,orderId));
		AlertDialog alertDialog = statusmessage.create();
		alertDialog.show();
	}

	protected void showMessageDialog(String title, String msg) {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DismissClickListener2(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	protected void backToOrderList(int orderType){
		ProjectUtils.openOrderList(this, orderType);
	}
	protected void refreshOrderListView(){//通知订单列表界面刷新订单列表
		Intent intent = new Intent();
        intent.setAction("MSG_ORDER_STATUS_REFRESH");
        // This action is one that BaseOrderListActivity's receiver listens for, which then calls
        // onOrderStatusRefresh.
        sendBroadcast(intent);
	}
	/**
	 * 滚动scrollView，使view显示在可见区域内
	 */
	void smoothScrollTo(ScrollView scrollView,View view) {
		// Views that are GONE are skipped.
		if(view.getVisibility()!=View.GONE){
			int[] location=new int[2];
			view.getLocationOnScreen(location);
			// Scrolls by how far the view's screen top lies beyond the scroll view's height. A
			// view at screen y 900 in a 600-high scroll view scrolls 300; one at 400 gives -200,
			// which is clamped to 0 so it never scrolls up.
			int y = location[1]-scrollView.getMeasuredHeight();
			y = (y < 0) ? 0 : y;
			scrollView.smoothScrollBy(0, y);
		}
		
	}
}
