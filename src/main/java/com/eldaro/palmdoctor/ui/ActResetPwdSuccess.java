/*
 * Success screen after a password reset, with an underlined login link. Both the link and the back
 * button open ActLogin with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an
 * ActLogin already in the task. Only the back path also finishes this screen explicitly.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

public class ActResetPwdSuccess extends BaseActivity {
    private final String tag = "ActResetPwdSuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_pwd_success);
        initViews();
    }

    /**
     * Underlining the paint of tv_login makes it look like a link; setFlags replaces the paint's
     * other flags rather than adding to them.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("重置密码");
        ((TextView) findViewById(R.id.tv_login)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                jumpintent.setClass(this, ActLogin.class);
                jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(jumpintent);
                break;
        }
    }

    /**
     * 返回键
     *
     * @param v
     */
    @Override
    public void doBack(View v) {
        jumpintent.setClass(this, ActLogin.class);
        jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(jumpintent);
        finish();
    }
}
