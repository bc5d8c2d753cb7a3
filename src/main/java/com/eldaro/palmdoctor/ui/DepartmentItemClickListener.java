/*
 * Drives two-level department picking: a tap at level 0 stores the major department and loads its
 * sub-departments, and a tap at any other level stores the department and returns the result.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
	final ActDepartmentSelect activity;
	
	DepartmentItemClickListener(ActDepartmentSelect activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.level == 0) {
			activity.major = activity.items.get(position);
			activity.loadDepartments(activity.major.getId());
		}
		else {
			activity.department = activity.items.get(position);
			activity.returnResult();
		}
	}

}
