/*
 * Hosts two fragments declared in the layout as tabs, showing one at a time, and opens the
 * my-doctor screen with the TYPE value it was started with. initFragments runs in onCreate before
 * any click can happen, since doClick uses the fragment references it fills.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.kingter.common.utils.AppManager;
import com.eldaro.palmdoctor.R;

/**
 * 患者服务首页
 * 
 */
public class ActPatientServiceHome extends FragmentActivity {

	/**
	 * Static, so it is shared by every instance and replaced each time onCreate runs.
	 */
	public static Fragment[] fragments;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_patient_service_home);
		AppManager.getAppManager().addActivity(this);
		// Defaults to 0 when the starting intent has no TYPE extra, and is passed on unchanged to
		// ActMyDoctor.
		type = this.getIntent().getIntExtra("TYPE", 0);
		initFragments(0);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.rb_all_doctor:
			// Hiding both and then showing one in a single transaction leaves only the chosen
			// fragment visible, whichever one was shown before.
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[0])
					.commit(); // 隐藏全部fragment，显示选中的
			break;
		case R.id.btn_my_doctor:
			Intent myDoctorIntent = new Intent();
			myDoctorIntent.setClass(this, ActMyDoctor.class);
			myDoctorIntent.putExtra("TYPE", type);
			myDoctorIntent.putExtra("SOURCE", 1);
			startActivity(myDoctorIntent);
			break;
		case R.id.rb_community_hospital:
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[1])
					.commit(); // 隐藏全部fragment，显示选中的
			break;
		default:
			break;
		}
	}

	private void initFragments(int index) {
		fragments = new Fragment[2];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_all_doctor);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_community_hospital);
		// With index 0 from onCreate, the all-doctors fragment starts out visible.
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[index])
				.commit();
	}

	public void doBack(View v) {
		finish();
	}

}
