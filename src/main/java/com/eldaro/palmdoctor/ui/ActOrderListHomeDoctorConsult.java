/*
 * Lists the consult orders (type 7) that belong to one home-doctor order, using a single
 * order-list fragment filtered on that parent order's id and the current account.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * 一个家庭医生订单下的咨询订单列表界面
 */
public class ActOrderListHomeDoctorConsult extends BaseFragmentActivity {
	private FragmentBase listFragment;
	private long parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_list_home_doctor_consult);
		// ID is the home doctor order (type 0) the consults belong to.
		parentId = this.getIntent().getLongExtra("ID", 0);
		ReqOrderSearchBean params = new ReqOrderSearchBean();
		params.setOrderType(String.valueOf(7));
		params.setOrderId(String.valueOf(parentId));
		params.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));

		// On recreation the fragment manager restores the fragment already added, so a new one is
		// added only on first creation to avoid stacking two lists.
		if (savedInstanceState == null) {
			listFragment = FragmentOrderListReq.newInstance(params, true, false, false, 20);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
		}
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(ProjectUtils.getServiceName(this, 7) + "列表");
	}

}
