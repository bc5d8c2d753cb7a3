/*
 * For doctor types 0 and 6 a tap opens the doctor's detail; for other types it toggles the
 * doctor's selection, capped at three.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {
	final ActCommunityDoctor activity;
	
	DoctorItemClickListener(ActCommunityDoctor activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position counts one leading row that is not in doctors, so position 1 is index 0.
		DoctorBean bean = activity.doctors.get(position-1);
		if(activity.doctorType == 0 || activity.doctorType == 6){
			activity.openDetail(bean);
		}
		else {
			boolean isSelected = !bean.getIsSelected();
			bean.setIsSelected(isSelected);
			
			int count = activity.countSelected();
			// Over the cap the toggle is undone and a toast says at most 3 doctors can be chosen;
			// e.g. tapping a fourth doctor gives count 4 and unselects that doctor again.
			if(count > 3) {
				isSelected = bean.getIsSelected();
				isSelected = (isSelected)?(false):(true);
				bean.setIsSelected(isSelected);
				activity.showCenterToast("最多可以选择3位医生");
			} else {
				activity.adapter.notifyDataSetChanged();
				if(count > 0){
					activity.commitLayout.setVisibility(View.VISIBLE);
					activity.commitButton.setText(String.format("发布(已选择%d人)", count));
				}
				else {
					activity.commitLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
}
