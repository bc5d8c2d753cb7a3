/*
 * Switches the main patient screen's tabs by hiding the static fragments at indexes 0 to 2 and
 * showing the one at the chosen index in a single transaction, then records it as currentFragment.
 * Selecting a FragmentPatientRecord tab also calls requestData with an empty string.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

class TabSwitchListener implements FragmentIndicator.OnIndicateListener {

		private final ActMainPatient activity;
		TabSwitchListener(ActMainPatient act) { activity = act; }

		@Override
		public void onTabSelected(View v, int index) {
			activity.getSupportFragmentManager().beginTransaction()
			.hide(ActMainPatient.fragments[0])
			.hide(ActMainPatient.fragments[1])
			.hide(ActMainPatient.fragments[2])
			.show(ActMainPatient.fragments[index])
			.commit();
			activity.currentFragment = (FragmentBase) ActMainPatient.fragments[index];
			if (activity.currentFragment instanceof FragmentPatientRecord) {
				activity.requestData("");
			}
		}

	}
