/*
 * Shows a titled list backed by dataList through a BasicDataAdapter, using the act_area_select
 * layout. Item clicks go to a ListItemClickListener built with this activity. dataList starts
 * empty and is not filled anywhere in this class.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.BasicDataAdapter;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;

import java.util.ArrayList;

public class ActModelList extends BaseActivity
{
	private final String tag = "ActModelList";
	private ListView listView;
	private BasicDataAdapter adapter;
	private ArrayList<BasicDataBean> dataList = new ArrayList<BasicDataBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_area_select);

		this.initViews();
	}

	private void initViews()
	{
		TextView tv = (TextView) findViewById(R.id.tv_action_bar_title);
		tv.setText("选择省份");

		listView = (ListView) findViewById(R.id.lv_data);
		adapter = new BasicDataAdapter(this, dataList, R.layout.list_row_simple_name);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * The body is empty and super.onBackPressed() is not called, so the back key leaves this
	 * screen open.
	 */
	public void onBackPressed()
	{
	}

	/**
	 * No view id is matched; every click falls to the default branch.
	 */
	public void doClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;
		}
	}
}
