/*
 * Handles a tap in the department popup of the doctor picker. It closes the popup, moves the
 * selected flag to the tapped department, stores its id and shows its name on the third tab. It
 * then reloads doctors from page 1.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class HospitalSelectItemClickListener implements AdapterView.OnItemClickListener
{
	final ActDoctorSelect activity;
	
	HospitalSelectItemClickListener(final ActDoctorSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.departmentPopup.dismiss();
		
		// The adapter is taken from the clicked list itself. Its selected index names the row
		// whose flag is cleared.
		final BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
		final int selectedIndex = adapter.getSelectedIndex();
		activity.departments.get(selectedIndex).setIsSelected(false);
		
		final BasicDataBean bean = activity.departments.get(position);
		
		// The department id comes from getEntityId, while the hospital handler uses getId.
		activity.departmentId = bean.getEntityId();
		final String name = activity.departments.get(position).getName();
		activity.thirdTab.setText(name);
		
		bean.setIsSelected(true);
		adapter.setSelectedIndex(position);
		activity.page = 1;
		activity.loadDoctors();
	}
}
