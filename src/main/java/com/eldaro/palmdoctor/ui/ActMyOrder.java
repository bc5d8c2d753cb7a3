/*
 * Hosts the order record screen. onCreate chooses a patient or doctor fragment by the user's role
 * and passes it the intent extras as arguments. The activity registers with AppManager when
 * created and calls its finishActivity when destroyed. onResume reapplies view state on the
 * fragment through casts that rely on the same role check as onCreate.
 */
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

	/**
	 * Its concrete class is FragmentPatientRecord or FragmentDoctorRecord, matching isPatient when
	 * the activity was created.
	 */
	private FragmentBase fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_my_order);

		if (ProjectUtils.isPatient()) {
			fragment = new FragmentPatientRecord();
		} else {
			fragment = new FragmentDoctorRecord();
		}
		// getExtras returns null when the intent carries no extras, and the fragment then gets no
		// arguments.
		fragment.setArguments(this.getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit(); 
		
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onResume() {
		// If isPatient answered differently here than in onCreate, the cast to the other fragment
		// class would throw ClassCastException.
		super.onResume();
		
		// This view state is reapplied on every resume. For doctors, it shows the back button and
		// the order list, hides the patient tag layout, checks the order radio and unchecks the
		// patient radio.
		if (ProjectUtils.isPatient()) {
			((FragmentPatientRecord) fragment).getBackButton().setVisibility(
					View.VISIBLE);
		} else {
			((FragmentDoctorRecord) fragment).getBackButton().setVisibility(View.VISIBLE);
			((FragmentDoctorRecord) fragment).getPatientTagLayout().setVisibility(View.INVISIBLE);
			((FragmentDoctorRecord) fragment).getOrderList().setVisibility(View.VISIBLE);
			((FragmentDoctorRecord) fragment).getPatientRadio().setChecked(false);
			((FragmentDoctorRecord) fragment).getOrderRadio().setChecked(true);
		}
	}

	/**
	 * No view ids are handled, so clicks routed here do nothing.
	 */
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
