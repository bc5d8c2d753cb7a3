/*
 * Shows the screen reached after a doctor account is added. It sets a title and a prompt whose
 * orange lead-in comes from Html.fromHtml, and underlines the certification text view. Button taps
 * go through the jumpintent inherited from BaseActivity to login, to certificate submission or to
 * the certification introduction.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

public class ActDoctorAddSuccess extends BaseActivity {
    private final String tag = "ActDoctorAddSuccess";

    private TextView certificationLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_doctor_add_success);

        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("审核认证中");

        TextView promptView = (TextView) findViewById(R.id.tv_prompt);
        promptView.setText(Html.fromHtml("<font color='#FFA500'>温馨提示：</font>您填写的身份信息我们会认真审核，本工作站是医生专用，如果不是医生，工作站可是会被关闭的..."));

        certificationLink = (TextView) findViewById(R.id.tv_certification);
        // Replaces the paint flags with UNDERLINE_TEXT_FLAG alone, so the tappable certification
        // text is drawn underlined.
        certificationLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                jumpintent.setClass(this, ActLogin.class);
                // CLEAR_TOP removes any activities above an existing ActLogin instead of stacking
                // a new one on them.
                jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(jumpintent);
                break;
            case R.id.btn_next:
                jumpintent.setClass(this, ActDoctorCertificate.class);
                // ActDoctorCertificate reads this REGISTER extra in onCreate; true makes a
                // successful commit open ActRegisterOver instead of showing a toast.
                jumpintent.putExtra("REGISTER", true);
                startActivity(jumpintent);
                break;
            case R.id.tv_certification:
                jumpintent.setClass(this, ActDoctorCertificateIntroduce.class);
                startActivity(jumpintent);
                break;
        }
    }
}
