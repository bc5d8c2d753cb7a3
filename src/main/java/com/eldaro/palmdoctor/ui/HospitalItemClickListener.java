/*
 * Handles a pick in the region popup's city list: closes the popup, moves the selection flag from
 * the adapter's stored city to the clicked one, stores the city id, shows "province/city" on the
 * region tab, reloads hospitals for that pair, and resets the hospital tab and hospitalId to 0 so
 * no hospital stays chosen.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;

/**
 * 城市列表项单击事件监听器。
 * 
 */
class HospitalItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ActOrderListLaunch activity;

	HospitalItemClickListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.regionPopup.dismiss();

		BasicDataAdapter2 regionAdapter = (BasicDataAdapter2) parent.getAdapter();
		int regionSelectedIndex = regionAdapter.getSelectedIndex();
		// The adapter's stored index must point into cityList; the old flag is cleared before the
		// new one is set, so clicking the same row leaves it selected.
		this.activity.cityList.get(regionSelectedIndex).setIsSelected(false);

		this.activity.selectedCity = this.activity.cityList.get(position);
		this.activity.cityId = this.activity.selectedCity.getId();
		// selectedProvince must already be set; example: province "A" and city "B" show as "A/B".
		this.activity.regionTab.setText(this.activity.selectedProvince.getName() + "/"
				+ this.activity.selectedCity.getName());
		this.activity.selectedCity.setIsSelected(true);
		regionAdapter.setSelectedIndex(position);

		this.activity.loadHospitals(this.activity.provinceId, this.activity.cityId);

		this.activity.hospitalTab.setText("医院▽");
		this.activity.hospitalId = 0;

		this.activity.isInvalidContext();
	}
}
