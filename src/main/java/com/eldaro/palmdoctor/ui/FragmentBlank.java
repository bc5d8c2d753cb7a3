/*
 * Home screen fragment with an action bar titled in code and four service entries. Each entry
 * opens ActPatientServiceHome with its own TYPE value and SOURCE 1, reusing the intent from
 * FragmentBase.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

/**
 * The patient's home: the services a patient orders, above the patient's doctors.
 */
public class FragmentBlank extends FragmentBase implements View.OnClickListener {
	private FragmentActivity activity;
	private View fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_blank, container, false);
		TextView actionBarTitle = (TextView) v.findViewById(R.id.tv_action_bar_title);
		actionBarTitle.setText("首页");
		v.findViewById(R.id.tv_home_doctor).setOnClickListener(this);
		v.findViewById(R.id.tv_door_service).setOnClickListener(this);
		v.findViewById(R.id.tv_net_consult).setOnClickListener(this);
		v.findViewById(R.id.tv_net_visit).setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is cached here because openServiceHome uses it as the intent context; it is
		// null until this method runs.
		activity = getActivity();
		fragmentView = getView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Each service opens the doctors who offer it; SOURCE 1 leads on to its request screen.
		switch (v.getId()) {
		// The four ids map to TYPE values 0, 1, 3 and 6; clicks from any other view are ignored.
		case R.id.tv_home_doctor:
			openServiceHome(0);
			break;
		case R.id.tv_door_service:
			openServiceHome(1);
			break;
		case R.id.tv_net_consult:
			openServiceHome(3);
			break;
		case R.id.tv_net_visit:
			openServiceHome(6);
			break;
		default:
			break;
		}
	}

	private void openServiceHome(int type) {
		// The shared intent is retargeted before each start, and the screen is opened without
		// requesting a result.
		intent.setClass(activity, ActPatientServiceHome.class);
		intent.putExtra("TYPE", type);
		intent.putExtra("SOURCE", 1);
		startActivity(intent);
	}
}
