/*
 * Collects the old password, a new password and its confirmation, checks them, and sends the
 * change on a background thread. submitPasswordChange posts the phone, old and new password to a
 * ModifyPasswordRequest run on a new Thread. The reply comes back through handleMsg on the
 * activity's handler, where what code 8 is the success case. On success the saved password is
 * cleared, a toast is shown, and a ModifyPasswordLoginRedirect is posted to run 1.5 seconds later.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditPwd;
import com.eldaro.palmdoctor.R;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActModifyPassword extends BaseActivity {
	private final String TAG = ActModifyPassword.class.getSimpleName();

	/**
	 * The three fields are bound in initViews, so onCreate must call it before any click can reach
	 * submitPasswordChange.
	 */
	private LabelEditPwd oldPwdEdit;
	private LabelEditPwd newPwdEdit;
	private LabelEditPwd confirmPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_password);

		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("修改密码");

		oldPwdEdit = (LabelEditPwd) findViewById(R.id.edit_old_pwd);
		newPwdEdit = (LabelEditPwd) findViewById(R.id.edit_new_pwd1);
		confirmPwdEdit = (LabelEditPwd) findViewById(R.id.edit_new_pwd2);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			submitPasswordChange();
			break;

		default:
			break;
		}
	}

	private void submitPasswordChange() {
		// Checks run in a fixed order and stop at the first failure: network, empty old password,
		// empty new password, then a new password that differs from the confirmation. A request is
		// sent only when every check passes.
		if (appContext.isNetworkConnected()) {
			String phone = SharedPrefs.getUser();
			String oldPassword = oldPwdEdit.getEditTxt();
			if (EmptyUtils.isEmpty(oldPassword)) {
				this.showCenterToast("请输入原密码");
			} else {
				String newPassword = newPwdEdit.getEditTxt();
				if (EmptyUtils.isEmpty(newPassword)) {
					this.showCenterToast("请输入新密码");
				} else if (!newPassword.equals(confirmPwdEdit.getEditTxt())) {
					this.showCenterToast("新密码两次输入不一致");
				} else {
					this.showProgressDialog("操作中，请稍候...", false);
					// isHttping is set before the thread starts and is cleared in handleMsg when
					// the success reply arrives.
					this.isHttping = true;
					MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
					params.add("newPassword", newPassword);
					params.add("password", oldPassword);
					params.add("phoneNo", phone);
					startRequest(this.handler, params);
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread httpThread = new Thread(new ModifyPasswordRequest(this, handler,
				params));
		httpThread.start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 8) {
			isHttping = false;
			dimissProDialog();
			@SuppressWarnings("unused")
			SimpleResp resp = (SimpleResp) msg.obj;
			// The locally stored password is emptied, so the old one is not kept after the change.
			SharedPrefs.setPassword("");
			this.showCenterToast("密码修改成功");
			// The 1500 ms delay lets the success toast be seen before the redirect runs.
			handler.postDelayed(new ModifyPasswordLoginRedirect(this), 1500L);
		} else {
			super.handleMsg(msg);
		}
	}
}
