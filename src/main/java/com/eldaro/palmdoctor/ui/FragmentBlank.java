package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

/**
 * Placeholder page that shows only a title. Its click handler has no cases.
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
		actionBarTitle.setText("空白页");
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// getView returns the view built in onCreateView, which has already run by this point.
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
		switch (v.getId()) {
		
		}
	}
}
