/*
 * Lists the service setting entries, each with an item number, icon and title. Clicks on them go
 * to PriceSettingItemClickListener.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.SettingItemAdapter;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.SettingItemBean;

import java.util.ArrayList;

/**
 * 服务价格设置
 */
public class ActPriceSetting extends BaseActivity {

	private final String tag = "ActPriceSetting";
	private ListView listView;
	private SettingItemAdapter adapter;
	ArrayList<SettingItemBean> items = new ArrayList<SettingItemBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price_setting);
		initViews();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		tvTitle.setText("服务设置");
		listView = (ListView) findViewById(R.id.lv_data);
		// Items are added before the adapter is built, so the list shows all of them from the
		// start.
		addItems();
		adapter = new SettingItemAdapter(appContext, items, R.layout.app_list_row_centeritem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PriceSettingItemClickListener(this));
	}
	
	/**
	 * Item numbers do not follow list order. The rows run 1, 2, 4, 5, 3, 6, so position 2 carries
	 * item 4 and position 4 carries item 3.
	 */
	private void addItems() {
		items.add(buildItem(1, R.drawable.jtys_ico, "家庭医生价格设置"));
		items.add(buildItem(2, R.drawable.smkbsz_ico, "上门看病服务设置"));
		items.add(buildItem(4, R.drawable.wszxsz_ico, "网上咨询价格设置"));
		items.add(buildItem(5, R.drawable.sfjlsz_ico, "诊后随访服务设置"));
		items.add(buildItem(3, R.drawable.ynhzsz_ico, "疑难会诊价格设置"));
		items.add(buildItem(6, R.drawable.sfjlsz_ico, "手术业务设置"));
		// Item 7 is added as the last row, and only when ProjectUtils.isClinicAccessible() returns
		// false.
		if (!ProjectUtils.isClinicAccessible()) {
			items.add(buildItem(7, R.drawable.zsqj_ico, getResources().getString(R.string.service_clinic_ask) + "价格设置"));
		}
	}
	
	/**
	 * Holds no state, and each call builds a new bean.
	 */
	private SettingItemBean buildItem(int itemNo, int resId, String title) {
		SettingItemBean bean = new SettingItemBean();
    	bean.setItemNo(itemNo);
    	bean.setResId(resId);
    	bean.setTitle(title);
    	return bean;
	}
	
	public void doClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
