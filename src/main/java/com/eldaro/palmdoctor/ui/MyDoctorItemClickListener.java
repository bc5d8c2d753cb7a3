/*
 * Handles taps on the doctor list, either opening a doctor's detail or toggling selection with a
 * cap of three selected doctors.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class MyDoctorItemClickListener implements AdapterView.OnItemClickListener {

	final ActMyDoctor activity;
	
	MyDoctorItemClickListener(ActMyDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// List positions are one ahead of the doctors list, so position 1 maps to index 0.
		DoctorBean db = activity.doctors.get(position - 1);
		// For doctor types 0 and 6 a tap opens the detail screen and selection is never changed.
		if (activity.doctorType == 0 ||
				activity.doctorType == 6) {
			activity.openDoctorDetail(db);
			return;
		}
		
		db.setIsSelected(!db.getIsSelected());
		int selCount = activity.countSelected();
		// The toggle is applied before counting. With 3 already selected, tapping a fourth gives
		// 4, so the toggle is undone and a toast shows the limit.
		if (selCount > 3) {
			db.setIsSelected(!db.getIsSelected());
			activity.showCenterToast("最多可以选择3位医生");
		}
		else {
			activity.adapter.notifyDataSetChanged();
			if (selCount > 0) {
				activity.commitLayout.setVisibility(View.VISIBLE);
				// Source 3 labels the button as confirm and every other source labels it as
				// publish; both show the count.
				if (activity.source == 3) {
					activity.commitButton.setText(String.format("确认(已选择%d人)", selCount));
				}
				else {
					activity.commitButton.setText(String.format("发布(已选择%d人)", selCount));
				}
			}
			else {
				activity.commitLayout.setVisibility(View.GONE);
			}
		}
	}

}
