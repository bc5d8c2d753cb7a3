/*
 * Handles a tap in the hospital popup list of the doctor picker. It closes the popup, moves the
 * selected flag to the tapped hospital, stores that hospital's id and shows its name on the second
 * tab. It then calls resetAndReload.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DoctorSelectItemClickListener implements AdapterView.OnItemClickListener
{
	final ActDoctorSelect activity;
	final BasicDataAdapter2 adapter;
	
	DoctorSelectItemClickListener(final ActDoctorSelect activity, final BasicDataAdapter2 adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.hospitalPopup.dismiss();
		final int selectedIndex = adapter.getSelectedIndex();
		// The old flag is cleared before the new one is set, so tapping the same row clears the
		// flag and then sets it again.
		activity.hospitals.get(selectedIndex).setIsSelected(false);
		
		final BasicDataBean bean = activity.hospitals.get(position);
		
		activity.hospitalId = bean.getId();
		final String name = activity.hospitals.get(position).getName();
		activity.secondTab.setText(name);
		
		bean.setIsSelected(true);
		adapter.setSelectedIndex(position);
		activity.resetAndReload();
	}
}
