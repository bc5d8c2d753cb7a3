/*
 * Shows the screen after registration, choosing picture and tip from the ACCOUNT_TYPE extra, and
 * on commit opens the doctor or patient basic-info editor with a REGISTER flag set to true.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

/**
 * 注册成功界面
 */
public class ActRegisterSuccess extends BaseActivity {

	private final String TAG = "ActRegisterSuccess";
	//账号类型
	private String accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_success);
		accountType = getIntent().getStringExtra("ACCOUNT_TYPE");
		initView();
	}

	// 公共初始化界面
	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("注册成功");

		ImageView img = (ImageView) findViewById(R.id.iv_picture);
		TextView tip = (TextView) findViewById(R.id.tv_prompt);
		String txt = null;

		// Null or any value other than "Doctor" counts as a patient, both here and in doClick, so
		// picture, tip and the next screen always match.
		if ("Doctor".equals(accountType)) {//医生
			img.setImageResource(R.drawable.doctors);
			txt = "<font color='#FFA500'>温馨提示：</font>注册以后，需继续完善医生身份信息，账号才能使用";
		} else {//患者
			img.setImageResource(R.drawable.patient);
			txt = "<font color='#FFA500'>温馨提示：</font>注册以后，需继续完善个人资料，账号才能使用";
		}

		// The tip carries an HTML font tag for its orange prefix, so it goes through
		// ProjectUtils.toHtml rather than being set as plain text.
		tip.setText(ProjectUtils.toHtml(txt));

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			
			// Both targets get the same REGISTER extra set to true; only the target class depends
			// on the account type.
			if ("Doctor".equals(accountType)) {//医生
				// 跳转到医生认证界面
				jumpintent.setClass(this, ActDoctorModifyBasicInf.class);
				jumpintent.putExtra("REGISTER", true);
				startActivity(jumpintent);
			} else {//患者
				// 跳转到患者认证界面
				jumpintent.setClass(this, ActPatientModifyBasicInf.class);
				jumpintent.putExtra("REGISTER", true);
				startActivity(jumpintent);
			}
			
			break;
		default:
			break;
		}
	}

}
