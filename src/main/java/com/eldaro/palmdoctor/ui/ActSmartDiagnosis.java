/*
 * Shows a screen titled "智能诊疗" with only its layout; doClick's switch has nothing but a default
 * branch, so clicks on it do nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

/**
 * 智能诊疗
 */
public class ActSmartDiagnosis extends BaseActivity {
	private final String tag = "ActSmartDiagnosis";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_smart_diagnosis);
		
		initViews();
	}
	/**
	 * 初始化视图
	 */
	private void initViews(){
		((TextView)findViewById(R.id.tv_action_bar_title)).setText("智能诊疗");
	}

	public void doClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
