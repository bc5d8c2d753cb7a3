/*
 * Shows the screen that follows a submitted profile, picking doctor or patient wording from the
 * ACCOUNT_TYPE intent extra. onCreate reads the extra before initView, which fills the title, an
 * HTML-formatted tip and a multi-line success message; the commit button returns to AppStart.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.app.AppStart;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

/**
 * 提交审核后界面
 */
public class ActRegisterOver extends BaseActivity {

	private final String TAG = "ActRegisterOver";
	//账号类型
	private String accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, or Android throws; here it
		// even precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_over);
		accountType = getIntent().getStringExtra("ACCOUNT_TYPE");
		initView();
	}

	// 公共初始化界面
	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		ImageView img = (ImageView) findViewById(R.id.iv_picture);
		TextView tip = (TextView) findViewById(R.id.tv_prompt);
		TextView successTxt = (TextView) findViewById(R.id.tv_prompt_success);

		// The literal comes first so a missing extra (null) falls into the patient branch instead
		// of throwing; any value other than "Doctor" does the same.
		if ("Doctor".equals(accountType)) {//医生
			
			title.setText("信息提交成功");
			
			String txt01 = "<font color='#FFA500'>温馨提示：</font>您的个人信息我们会严格保密，请放心使用。";
			tip.setText(ProjectUtils.toHtml(txt01));
			
			StringBuilder txt02 = new StringBuilder();
			txt02.append("恭喜您！\n");
			txt02.append("认证信息提交成功，平台审核通过后，将能使用全部业务功能。\n");
			txt02.append("开启共享大夫吧。");
			successTxt.setText(txt02.toString());
			
			// Only the doctor branch sets a picture; in the patient branch the ImageView keeps
			// whatever the layout gives it.
			img.setImageResource(R.drawable.doctors);
		} else {//患者
			
			title.setText("信息提交成功");
			
			String txt01 = "<font color='#FFA500'>温馨提示：</font>您的个人信息我们会严格保密，请放心使用。";
			tip.setText(ProjectUtils.toHtml(txt01));
			
			StringBuilder txt02 = new StringBuilder();
			txt02.append("恭喜您！\n");
			txt02.append("患者信息提交成功，可以使用了！\n");
			txt02.append("开启共享大夫吧。");
			successTxt.setText(txt02.toString());
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			jumpintent.setClass(this, AppStart.class);
			// With CLEAR_TOP, if AppStart is already in the task, the activities above it, this
			// one included, are finished rather than a new copy being stacked.
			jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(jumpintent);
			break;
		default:
			break;
		}
	}
}
