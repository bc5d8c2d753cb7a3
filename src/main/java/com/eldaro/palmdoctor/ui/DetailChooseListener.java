/*
 * Whenever an item is chosen in its layout, clears any selection in the activity's package choose
 * layout.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.widget.MultiLineChooseLayout;

class DetailChooseListener implements MultiLineChooseLayout.OnItemSelectedListener {
	
	final ActDoctorDetail activity;
	
	DetailChooseListener(ActDoctorDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int pos, String id) {
		activity.packageChooseLayout.clearSelection();
	}

}
