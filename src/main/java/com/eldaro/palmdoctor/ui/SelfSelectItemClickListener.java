/*
 * Handles a tap in the major-department list. It moves the selected flag to the tapped row, stores
 * that row's id, redraws the adapter and loads the departments under it.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class SelfSelectItemClickListener implements AdapterView.OnItemClickListener
{
	final ActDoctorSelect activity;
	
	SelfSelectItemClickListener(final ActDoctorSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BasicDataAdapter2 adapter = (BasicDataAdapter2)parent.getAdapter();
		// A repeat tap on the selected row is ignored unless it is row 0. For example, with row 2
		// selected, tapping 2 does nothing, tapping 0 always reloads and tapping 3 switches.
		if(adapter.getSelectedIndex() != position || position == 0)
		{
			int firstPosition = adapter.getSelectedIndex();
			activity.majorDepartments.get(firstPosition).setIsSelected(false);
			AppLog.log("ActSelfSelect", "firstPosition=" + firstPosition);
			
			BasicDataBean bean = activity.majorDepartments.get(position);
			activity.majorDepartmentId = bean.getId();
			bean.setIsSelected(true);
			
			adapter.setSelectedIndex(position);
			// notifyDataSetChanged redraws the rows, so the moved selected flag becomes visible.
			adapter.notifyDataSetChanged();
			
			AppLog.log("ActSelfSelect", "position=" + position);
			activity.loadDepartments(activity.majorDepartmentId);
		}
	}
}
