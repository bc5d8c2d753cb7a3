/*
 * Shows help text handed over by the caller in an editable field, under a fixed title.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

public class ActHelp extends BaseActivity
{
	private final String tag = "ActHelp";
	private EditText helpEditText;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		initViews();
	}

	private void initViews()
	{
		TextView titleTextView = (TextView)findViewById(R.id.tv_action_bar_title);
		titleTextView.setText("使用帮助");
		
		helpEditText = (EditText)findViewById(R.id.et_help);
		// When the CONTENT extra is absent, getStringExtra returns null, and setText then shows an
		// empty field.
		content = getIntent().getStringExtra("CONTENT");
		helpEditText.setText(content);
	}

	public void doClick(View v)
	{
		switch(v.getId())
		{
		default:
			break;
		}
	}

}
