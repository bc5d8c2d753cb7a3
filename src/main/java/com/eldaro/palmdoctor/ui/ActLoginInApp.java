/*
 * Asks for the saved login password before opening the income screen, comparing it with the copy
 * in SharedPrefs and not with the server.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditPwd;
import com.eldaro.palmdoctor.R;

/**
 * 
 * 手机app内登录，输入密码即可
 *
 */
public class ActLoginInApp extends BaseActivity {
	private final String logTag = "ActLoginInApp";
	private LabelEditPwd pwdEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_inapp);
		initViews();
	}
	
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
		titleView.setText("身份验证");
		
		pwdEdit = (LabelEditPwd) findViewById(R.id.edit_password);
	}
	
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			checkPassword();
			break;
		default:
			break;
		}
	}
	
	private void checkPassword() {
		String pwd = pwdEdit.getEditTxt();
		if (EmptyUtils.isEmpty(pwd)) {
			showCenterToast("请输入登录密码");
		} else if (pwd.equals(SharedPrefs.getPassword())) {
			jumpintent.setClass(ActLoginInApp.this, ActIncome.class);
			startActivity(jumpintent);
			// Finished after opening the income screen, so Back skips this check.
			finish();
		} else {
			showCenterToast("密码错误");
		}
	}

}
