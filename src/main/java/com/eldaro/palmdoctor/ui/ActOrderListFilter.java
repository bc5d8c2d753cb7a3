/*
 * Opens an order list for one service type, building search criteria from the intent's type and
 * the stored account id and handing them to a list fragment. Doctors see only orders with statuses
 * 4, 5 and 6.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * 订单列表界面
 */
public class ActOrderListFilter extends BaseFragmentActivity {
	private final String tag = "ActOrderListFilter";
	private FragmentBase listFragment;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_list_filter);
		type = this.getIntent().getIntExtra("TYPE", 0);
		ReqOrderSearchBean params = new ReqOrderSearchBean();
		params.setOrderType(ProjectUtils.getTypeCodes(type));
		params.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
		if (ProjectUtils.isDoctor()) { // 医生全部界面只显示这3种
			// The status filter is a comma-separated string, here "4,5,6"; other users send no
			// status filter.
			params.setStatus((4) + "," + (5) + "," + (6));
		}

		// On recreation the fragment manager restores the existing fragment, so adding only on a
		// fresh start avoids a duplicate; listFragment stays null in that case.
		if (savedInstanceState == null) {
			listFragment = FragmentOrderListReq.newInstance(params, true, false, false, 20);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
		}
		initTitle();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(ProjectUtils.getServiceName(this, type) + "订单列表");
	}

	public void doClick(View v) {
		// There are no cases, so every click is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
