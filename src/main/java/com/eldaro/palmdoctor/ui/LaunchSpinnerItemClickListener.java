/*
 * Handles a pick in the hospital popup list: closes the popup, moves the selection flag in
 * hospitalList from the adapter's stored index to the clicked position, stores the hospital id,
 * shows its name on the hospital tab, and then calls isInvalidContext.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

/**
 * 下拉菜单项单击事件监听器。
 * 
 */
class LaunchSpinnerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ActOrderListLaunch activity;
	final BasicDataAdapter2 adapter;

	LaunchSpinnerItemClickListener(ActOrderListLaunch activity, BasicDataAdapter2 adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.hospitalPopup.dismiss();

		int selectedIndex = this.adapter.getSelectedIndex();
		// The adapter's stored index must be valid in hospitalList; the old flag is cleared before
		// the new one is set, so clicking the row already chosen leaves it selected.
		this.activity.hospitalList.get(selectedIndex).setIsSelected(false);

		BasicDataBean selectedHospital = this.activity.hospitalList.get(position);
		this.activity.hospitalId = selectedHospital.getId();
		String hospitalName = selectedHospital.getName();
		this.activity.hospitalTab.setText(hospitalName);
		selectedHospital.setIsSelected(true);
		this.adapter.setSelectedIndex(position);

		this.activity.isInvalidContext();
	}
}
