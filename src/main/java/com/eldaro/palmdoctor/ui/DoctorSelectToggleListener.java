/*
 * Toggles a doctor's selected flag on tap in ActDoctorSelect and shows the number of selected
 * doctors on the commit button.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorSelectToggleListener implements
		AdapterView.OnItemClickListener {

	final ActDoctorSelect owner;
	
	DoctorSelectToggleListener(ActDoctorSelect owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 maps list row 1 to doctors[0], so the list has one row ahead of the data.
		DoctorBean selected = owner.doctors.get(position-1);
		selected.setIsSelected(!selected
				.getIsSelected());
		
		//基础数据已经在bean里改变了，直接notify就可以了
		owner.doctorAdapter.notifyDataSetChanged();
		int count = countSelected();
		if (count > 0) {
			// E.g. three selected gives 选择(3人); zero falls back to plain 选择.
			owner.commitButton.setText(String.format("选择(%d人)", count));
		} else {
			owner.commitButton.setText("选择");
		}
	}

	private int countSelected() {
		int count = 0;
		for (DoctorBean bean : owner.doctors) {
			if (bean.getIsSelected())
				count ++;
		}
		return count;
	}	
}
