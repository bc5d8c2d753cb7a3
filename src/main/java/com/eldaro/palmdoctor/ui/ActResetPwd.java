/*
 * Resets a password in two steps. requestIdentifyingCode sends the phone number to ask for a code
 * and starts a two-minute countdown on the button. resetPassword sends the code, new password and
 * phone once every field is filled and both passwords match. Each request runs on its own thread,
 * and replies return to handleMsg through handler, which also drives the countdown. On success the
 * stored password is cleared and the success screen replaces this one.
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
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActResetPwd extends BaseActivity {

    private final String tag = "ActResetPwd";

    private LabelEditText phoneEdit;
    private LabelEditText newPwdEdit;
    private LabelEditText confirmPwdEdit;
    private LabelEditText identifyingCodeEdit;

    private String phoneNo;
    private String newPassword;
    private String confirmPassword;
    private String identifyingCode;

    Button identifyingCodeButton;
    /**
     * Seconds left before the code button is enabled again; set to 120 on each request and counted
     * down by countdownRunnable.
     */
    int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_pwd);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("重置密码");
        phoneEdit = (LabelEditText) findViewById(R.id.edit_phoneNo);
        newPwdEdit = (LabelEditText) findViewById(R.id.edit_pwd);
        confirmPwdEdit = (LabelEditText) findViewById(R.id.edit_confirmpwd);
        identifyingCodeEdit = (LabelEditText) findViewById(R.id.edit_identifyingcode);
        identifyingCodeButton = (Button) findViewById(R.id.btn_identifyingcode);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                resetPassword();
                break;
            case R.id.btn_identifyingcode:
                requestIdentifyingCode();
                break;
        }
    }

    private void requestIdentifyingCode() {
        if (appContext.isNetworkConnected()) {
            // Goes on only when the phone field is not flagged; showErrorIfEmpty returns true
            // after showing its error.
            if (!phoneEdit.showErrorIfEmpty("手机号不能为空")) {
                phoneNo = phoneEdit.getEditTxt();
                showProgressDialog(getString(R.string.ing_identifying_code), false);
                isHttping = true;
                // The countdown starts as the request goes out, not when the code arrives.
                countdownSeconds = 120;

                identifyingCodeButton.setEnabled(false);
                // The first tick runs right away, so the button shows 119 at once.
                handler.post(countdownRunnable);

                MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
                form.add("phoneNo", phoneNo);
                form.add("type", String.valueOf(1));
                sendIdentifyingCodeRequest(handler, form);
            }
        } else {
            Toast.makeText(ActResetPwd.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Timeline: from 120, each tick subtracts one and reposts after 1000 ms, so the button
            // reads 119 down to 0; the tick after 0 restores the label and re-enables the button,
            // about 120 seconds after the tap.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                identifyingCodeButton.setText(countdownSeconds + "S后重试");
                handler.postDelayed(this, 1000);
            } else if (identifyingCodeButton != null) {
                identifyingCodeButton.setText(R.string.get_identifying_code);
                identifyingCodeButton.setEnabled(true);
            }
        }
    };

    private void sendIdentifyingCodeRequest(Handler handler, MultiValueMap<String, String> form) {
        final Thread thread = new Thread(new ResetPwdIdentifyingCodeRunnable(this, handler, form));
        thread.start();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // Reset succeeded: the stored password is cleared, the success screen opens and this one
        // closes.
        if (msg.what == 6) {
            isHttping = false;
            dimissProDialog();
            SharedPrefs.setPassword("");
            jumpintent.setClass(this, ActResetPwdSuccess.class);
            startActivity(jumpintent);
            finish();
        } else if (msg.what == 0) {
            isHttping = false;
            dimissProDialog();
            SimpleResp response = (SimpleResp) msg.obj;
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (msg.what == 3) {
            isHttping = false;
            dimissProDialog();
            GetIdentifyingCodeResp response = (GetIdentifyingCodeResp) msg.obj;
            if (!EmptyUtils.isEmpty(response.getIdentifyingCode())) {
                showCenterToast(response.getIdentifyingCode());
            }
        } else {
            super.handleMsg(msg);
        }
    }

    private void resetPassword() {
        if (appContext.isNetworkConnected()) {
            // && stops at the first flagged field, so only one error shows at a time, checked in
            // the order phone, password, confirmation, code.
            if (!phoneEdit.showErrorIfEmpty("手机号不能为空") && !newPwdEdit.showErrorIfEmpty("密码不能为空") && !confirmPwdEdit.showErrorIfEmpty("确认密码不能为空") && !identifyingCodeEdit.showErrorIfEmpty("验证码不能为空")) {
                phoneNo = phoneEdit.getEditTxt();
                newPassword = newPwdEdit.getEditTxt();
                confirmPassword = confirmPwdEdit.getEditTxt();
                identifyingCode = identifyingCodeEdit.getEditTxt();
                // The passwords are compared exactly; a mismatch sends nothing.
                if (!newPassword.equals(confirmPassword)) {
                    showCenterToast("两次输入密码不一致");
                } else {
                    showProgressDialog("操作中，请稍候...", false);
                    isHttping = true;
                    MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
                    form.add("identifyingCode", identifyingCode);
                    form.add("newPassword", newPassword);
                    form.add("phoneNo", phoneNo);
                    sendResetRequest(handler, form);
                }
            }
        } else {
            Toast.makeText(ActResetPwd.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendResetRequest(Handler handler, MultiValueMap<String, String> form) {
        Thread thread = new Thread(new ResetPwdSubmitRunnable(this, handler, form));
        thread.start();
    }
}
