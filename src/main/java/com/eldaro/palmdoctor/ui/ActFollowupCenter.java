/*
 * Opens the follow-up center screen from its layout and sets its action-bar title; it loads no
 * data, and its click handler does nothing for any view.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

/**
 * 随访中心
 *
 */
public class ActFollowupCenter extends BaseActivity {

	private final String tag = "ActFollowupCenter";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_followup_center);

		initTitle();
	}

	private void initTitle() {

		TextView titleTextView = (TextView) findViewById(R.id.tv_action_bar_title);
		titleTextView.setText("随访中心");

	}

	public void doClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
