/*
 * Keeps one selected doctor in the list: a click clears the flag on the previously selected
 * DoctorBean, marks the clicked one, stores its index in the adapter, redraws the list and opens
 * that doctor's details.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorItemClickListener2 implements AdapterView.OnItemClickListener {

	final ActOrderListLaunch activity;

	DoctorItemClickListener2(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 取消之前选中的对象
		int selectedIndex = this.activity.doctorAdapter.getSelectedPosition();
		// A negative index means no row is selected yet, so there is no old flag to clear.
		if (selectedIndex >= 0) {
			DoctorBean selected = this.activity.doctorList.get(selectedIndex);
			selected.setIsSelected(false);
		}
		// 列表有头部，位置需减一
		DoctorBean doctor = this.activity.doctorList.get(position - 1);
		doctor.setIsSelected(true);
		this.activity.doctorAdapter.setSelectedPosition(position - 1);
		// 刷新ListView
		this.activity.doctorAdapter.notifyDataSetChanged();

		this.activity.openDoctorDetail(doctor);
	}
}
