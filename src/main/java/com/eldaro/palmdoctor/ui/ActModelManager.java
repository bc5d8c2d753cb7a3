/*
 * Template-management menu: it builds a fixed list of seven setting items, shows them through a
 * SettingItemAdapter, and hands item clicks to a ManagerItemClickListener built with this
 * activity. onCreate fills settingItems before building the views, so the list is already complete
 * when the adapter is attached and no later notifyDataSetChanged is needed.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.SettingItemAdapter;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.SettingItemBean;

import java.util.ArrayList;

public class ActModelManager extends BaseActivity
{
	private final String tag = "ActPriceSetting";

	/**
	 * Package-private, so other classes in this package can read the entries; insertion order is
	 * the display order.
	 */
	ArrayList<SettingItemBean> settingItems = new ArrayList<SettingItemBean>();
	private SettingItemAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_model_manager);

		initItems();
		initViews();
	}

	private void initViews()
	{
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		tv.setText("模板管理");

		listView = (ListView) this.findViewById(R.id.lv_data);

		// The adapter is built with appContext rather than with the activity itself.
		adapter = new SettingItemAdapter(appContext, settingItems, R.layout.app_list_row_centeritem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ManagerItemClickListener(this));
	}

	private void initItems()
	{
		// Each entry gets a distinct itemNo (1 to 5, then 100 and 101), and every entry passes
		// resId 0.
		settingItems.add(this.createItem(1, 0, "检查检验"));
		settingItems.add(this.createItem(2, 0, "药品"));
		settingItems.add(this.createItem(3, 0, "健康指导"));
		settingItems.add(this.createItem(4, 0, "医师提醒"));
		settingItems.add(this.createItem(5, 0, "医师医嘱"));
		settingItems.add(this.createItem(100, 0, "患教文章"));
		settingItems.add(this.createItem(101, 0, "随访计划"));
	}

	private SettingItemBean createItem(int itemNo, int resId, String title)
	{
		SettingItemBean item = new SettingItemBean();
		item.setItemNo(itemNo);
		item.setResId(resId);
		item.setTitle(title);
		return item;
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;
		}
	}
}
