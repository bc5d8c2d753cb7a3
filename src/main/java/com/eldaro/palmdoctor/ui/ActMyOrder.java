package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.kingter.common.utils.AppManager;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

/**
 * 我的订单
 */
public class ActMyOrder extends EaseBaseActivity {
	private final String TAG = ActMyOrder.class.getSimpleName();

	private FragmentBase fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_my_order);

		// onResume casts the fragment using the same isPatient check. If the two checks disagree,
		// the cast throws ClassCastException.
		if (ProjectUtils.isPatient()) {
			fragment = new FragmentPatientRecord();
		} else {
			fragment = new FragmentDoctorRecord();
		}
		fragment.setArguments(this.getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit(); 
		
		// The activity is registered here and removed from AppManager in onDestroy.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// This view state is reapplied on every resume. For doctors, it shows the list views,
		// hides refreshUnreadCounts()'s view, checks openChat()'s button and unchecks
		// registerReceiver()'s button.
		if (ProjectUtils.isPatient()) {
			((FragmentPatientRecord) fragment).initList().setVisibility(
					View.VISIBLE);
		} else {
			((FragmentDoctorRecord) fragment).initList().setVisibility(View.VISIBLE);
			((FragmentDoctorRecord) fragment).refreshUnreadCounts().setVisibility(View.INVISIBLE);
			((FragmentDoctorRecord) fragment).getOrderList().setVisibility(View.VISIBLE);
			((FragmentDoctorRecord) fragment).registerReceiver().setChecked(false);
			((FragmentDoctorRecord) fragment).openChat().setChecked(true);
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void doBack(View v) {
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
