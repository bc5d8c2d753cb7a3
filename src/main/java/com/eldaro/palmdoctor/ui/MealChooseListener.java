/*
 * Shows the chosen package as "Selected package: " plus the priceItems entry at the chosen
 * position.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.widget.MultiLineChooseLayout;

class MealChooseListener implements MultiLineChooseLayout.OnItemSelectedListener {
	
	final ActDoctorDetail activity;
	
	MealChooseListener(ActDoctorDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int pos, String id) {
		activity.priceView.setText("所选套餐：" + activity.priceItems.get(pos));
	}

}
