/*
 * Shows the certification details screen with a hidden help panel holding a service phone number.
 * tv_help reveals the panel and btn_cancel hides it. btn_call hides it and passes the number shown
 * in the panel to ProjectUtils.callPhone, so the number dialed is whatever the layout displays.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

public class ActDoctorCertificateIntroduce extends BaseActivity {
    private final String tag = "ActDoctorCertificateIntroduce";

    private LinearLayout servicePhoneLayout;
    private TextView servicePhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_doctor_certificate_introduce);

        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("认证详情");

        // Both views must be found here before doClick runs, since every panel branch uses them.
        servicePhoneLayout = (LinearLayout) findViewById(R.id.ll_service_phone);
        servicePhoneText = (TextView) findViewById(R.id.tv_service_phone);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help:
                // Unlike ActDoctorCertificate, tapping the panel itself does not hide it; only
                // btn_cancel or btn_call does.
                servicePhoneLayout.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.btn_cancel:
                servicePhoneLayout.setVisibility(LinearLayout.GONE);
                break;
            case R.id.btn_call:
                servicePhoneLayout.setVisibility(LinearLayout.GONE);
                String phoneNo=servicePhoneText.getText().toString();
                // Dials straight away once the CALL_PHONE permission is granted.
                ProjectUtils.callPhone(this, phoneNo);
                break;
        }
    }
}
