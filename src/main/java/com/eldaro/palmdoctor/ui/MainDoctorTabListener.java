/*
 * Switches tabs on the main doctor screen. One transaction hides fragments 0, 1 and 2 and shows
 * the one at the selected index. That fragment is then recorded as currentFragment.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

class MainDoctorTabListener implements FragmentIndicator.OnIndicateListener
{
	final ActMainDoctor activity;
	
	MainDoctorTabListener(final ActMainDoctor activity)
	{
		this.activity = activity;
	}
	@Override
	public void onTabSelected(View v, int index)
	{
		activity.getSupportFragmentManager()
		.beginTransaction().hide(ActMainDoctor.fragments[0])
			.hide(ActMainDoctor.fragments[1])
			.hide(ActMainDoctor.fragments[2])
			.show(ActMainDoctor.fragments[index]).commit();
		activity.currentFragment = (FragmentBase) ActMainDoctor.fragments[index];
	}
}
