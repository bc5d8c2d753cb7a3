/*
 * Form for changing the account's phone number. The user enters the old number, the new number, a
 * verification code and the password, can request a code for the new number, and then submits.
 * Both requests run on new threads and report through handler. handleMsg reacts to message 3 with
 * the code response and to message 7 once the change succeeds, after which the stored credentials
 * are cleared and a login redirect is scheduled. Requesting a code disables codeButton and posts
 * countdownRunnable with countdown set to 120; both fields are package-private.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditPwd;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 修改手机号
 *
 */
public class ActModifyMobile extends BaseActivity
{
	private final String tag = "ActModifyMobile";
	private LabelEditText phoneNoEdit;
	private LabelEditText newPhoneNoEdit;
	private LabelEditText codeEdit;
	private LabelEditPwd pwdEdit;
	Button codeButton;
	/**
	 * Reset to 120 on every code request, just before countdownRunnable is first posted.
	 */
	int countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_modify_mobile);
		this.initViews();
	}

	private void initViews()
	{
		TextView tv = (TextView) findViewById(R.id.tv_action_bar_title);
		tv.setText("手机号修改");
		phoneNoEdit = (LabelEditText) findViewById(R.id.edit_phoneNo);
		newPhoneNoEdit = (LabelEditText) findViewById(R.id.edit_new_phoneNo);
		codeEdit = (LabelEditText) findViewById(R.id.edit_identifyingcode);
		pwdEdit = (LabelEditPwd) findViewById(R.id.edit_pwd);
		codeButton = (Button) findViewById(R.id.btn_identifyingcode);
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_commit:
			submitChange();
			break;
		case R.id.btn_identifyingcode:
			requestCode();
			break;
		default:
			break;
		}
	}

	private void submitChange()
	{
		// Fields are checked in the order old number, new number, code, password. The first empty
		// one gets a toast and nothing is sent.
		if (appContext.isNetworkConnected())
		{
			String oldPhoneNo = phoneNoEdit.getEditTxt();
			if (EmptyUtils.isEmpty(oldPhoneNo))
			{
				this.showCenterToast("请输入原手机号");
			}
			else
			{
				String newPhoneNo = newPhoneNoEdit.getEditTxt();
				if (EmptyUtils.isEmpty(newPhoneNo))
				{
					this.showCenterToast("请输入新手机号");
				}
				else
				{
					String identifyingCode = codeEdit.getEditTxt();
					if (EmptyUtils.isEmpty(identifyingCode))
					{
						this.showCenterToast("请输入验证码");
					}
					else
					{
						String pwd = pwdEdit.getEditTxt();
						if (EmptyUtils.isEmpty(pwd))
						{
							this.showCenterToast("请输入密码");
						}
						else
						{
							// handleMsg clears isHttping and closes this dialog when the change
							// response arrives.
							showProgressDialog("操作中，请稍候...", false);
							isHttping = true;
							MultiValueMap<String, String> body = new LinkedMultiValueMap<String, String>();
							body.add("identifyingCode", identifyingCode);
							body.add("newPhoneNo", newPhoneNo);
							body.add("password", pwd);
							body.add("phoneNo", oldPhoneNo);
							runChangeRequest(handler, body);
						}
					}
				}
			}
		}
		else
		{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void runChangeRequest(Handler handler, MultiValueMap<String, String> body)
	{
		Thread thread = new Thread(new ModifyMobileRequest(ActModifyMobile.this, handler, body));
		thread.start();
	}

	private void requestCode()
	{
		if (appContext.isNetworkConnected())
		{
			// Proceeds only when showErrorIfEmpty returns false. The code is requested for the new
			// number, not the old one.
			if (!newPhoneNoEdit.showErrorIfEmpty("新手机号不能为空"))
			{
				String mobile = newPhoneNoEdit.getEditTxt();
				showProgressDialog(getString(R.string.ing_identifying_code), false);
				isHttping = true;
				// The button is disabled and the countdown posted before the request thread
				// starts, so the countdown runs regardless of how the request ends.
				countdown = 120;
				codeButton.setEnabled(false);
				handler.post(countdownRunnable);
				MultiValueMap<String, String> body = new LinkedMultiValueMap<String, String>();
				body.add("phoneNo", mobile);
				body.add("type", String.valueOf(2));
				runCodeRequest(handler, body);
			}
		}
		else
		{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void runCodeRequest(Handler handler, MultiValueMap<String, String> body)
	{
		Thread thread = new Thread(new ModifyMobileIdentifyingCodeRequest(this, handler, body));
		thread.start();
	}

	/**
	 * Built while the activity's fields are initialised, with this activity as its argument.
	 * requestCode runs it through handler.post.
	 */
	Runnable countdownRunnable = new ModifyMobileCountdown(this);

	public void handleMsg(Message msg)
	{
		if (msg.what == 7)
		{
			isHttping = false;
			dimissProDialog();
			// The saved user and password are blanked, and the redirect is posted to run 1500 ms
			// after the success toast is shown.
			SimpleResp resp = (SimpleResp) msg.obj;
			//注销
			SharedPrefs.setUser("");
			SharedPrefs.setPassword("");
			showCenterToast("手机号修改成功");
			handler.postDelayed(new ModifyMobileLoginRedirect(this), 1500);

		}
		else if (msg.what == 3)
		{
			isHttping = false;
			dimissProDialog();
			GetIdentifyingCodeResp resp = (GetIdentifyingCodeResp) msg.obj;
			// The returned identifying code, when non-empty, is shown as a toast.
			if (!EmptyUtils.isEmpty(resp.getIdentifyingCode()))
			{
				showCenterToast(resp.getIdentifyingCode());
			}
		}
		else
		{
			super.handleMsg(msg);
		}
	}
}
