/*
 * Shows the orders of one patient in a list fragment and lets the user switch between only their
 * own orders and all orders. onCreate binds the radio button and builds a search bean from the
 * patient id, the checked radio and the patient type ids. It then adds or reuses the list
 * fragment. Each radio click rebuilds the same bean and asks the existing fragment to search
 * again.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * 据患者标识查询订单
 */
public class ActOrderListPatient extends BaseFragmentActivity {

	private long patientId;
	private RadioButton myOrderRadio;
	private FragmentOrderListReq orderListFragment;

	private final String TAG2 = ActOrderListPatient.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.act_order_list_patient);

		// Must run before the radio check below, since it assigns myOrderRadio.
		isInvalidContext();

		// 获取Bunner参数
		patientId = getIntent().getLongExtra("PATIENT_ID", -1);

		ReqOrderSearchBean orderBean = new ReqOrderSearchBean();
		// When the my-order radio is checked, the search is narrowed to the signed-in account;
		// otherwise the account id is left unset.
		if (myOrderRadio.isChecked()) {
			orderBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
		}
		// A missing PATIENT_ID extra leaves patientId at -1, which is sent as the string "-1".
		orderBean.setPatientId(String.valueOf(patientId));
		orderBean.setStatus(ProjectUtils.getPatientTypeIds());
		orderListFragment = (FragmentOrderListReq) getSupportFragmentManager().findFragmentById(R.id.container);
		// A fragment restored after recreation is reused, so a second copy is not added to the
		// container.
		if (orderListFragment == null) {
			orderListFragment = FragmentOrderListReq.newInstance(orderBean, true, true, false, 20);
			getSupportFragmentManager().beginTransaction().add(R.id.container, orderListFragment).commit();
		}
		// Applied to both new and reused fragments, with 0 when the SOURCE extra is absent.
		orderListFragment.setSourceType(getIntent().getIntExtra("SOURCE", 0));
	}

	private void isInvalidContext() {
		myOrderRadio = (RadioButton) findViewById(R.id.rb_my_order);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rb_my_order:
		case R.id.rb_all_order:
			refreshOrders();
			break;
		default:
			break;
		}
	}

	private void refreshOrders() {
		ReqOrderSearchBean orderBean = new ReqOrderSearchBean();
		if (myOrderRadio.isChecked()) {
			orderBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
		}
		orderBean.setPatientId(String.valueOf(patientId));
		orderBean.setStatus(ProjectUtils.getPatientTypeIds());
		orderListFragment.search(orderBean);
	}
}
