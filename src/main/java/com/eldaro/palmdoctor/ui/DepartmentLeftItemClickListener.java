/*
 * Handles a tap on the left-hand major department list of ActSystemSelect. It moves the selection
 * flag to the tapped row, resets departmentId to 0, and shows the major's name in the department
 * field. Finally it passes the major's id to onMajorDepartmentSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DepartmentLeftItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActSystemSelect activity;
	
	DepartmentLeftItemClickListener(final ActSystemSelect activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
		// Tapping the row that is already selected is ignored, except row 0, which is always
		// handled; e.g. with row 2 selected, tapping 2 does nothing but tapping 0 or 3 updates.
		if(adapter.getSelectedIndex()!=position || position==0) {
			int lastIndex = adapter.getSelectedIndex();
			BasicDataBean lastBean = activity.majorDepartmentList.get(lastIndex);
			lastBean.setIsSelected(false);
			AppLog.log("ActSystemSelect", "firstPosition="+lastIndex);
			
			BasicDataBean bean = activity.majorDepartmentList.get(position);
			activity.majorIndex = bean.getId();
			activity.departmentId = 0;
			// The name is kept in hospitalName because DepartmentRightItemClickListener later
			// reads it as the prefix of the combined department text.
			activity.hospitalName = activity.majorDepartmentList.get(position).getName();
			activity.departmentEdit.setEditTxt(activity.hospitalName);
			bean.setIsSelected(true);
			adapter.setSelectedIndex(position);
			adapter.notifyDataSetChanged();
			AppLog.log("ActSystemSelect", "position="+position);
			activity.onMajorDepartmentSelected(activity.majorIndex);
		}
	}

}
