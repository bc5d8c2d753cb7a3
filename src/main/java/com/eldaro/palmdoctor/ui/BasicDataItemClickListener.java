/*
 * Moves the city selection in ActDoctorSelect to the tapped row, stores that city's id and bean on
 * the owner, refreshes the list and calls loadCountries with the new id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class BasicDataItemClickListener implements AdapterView.OnItemClickListener {
	final ActDoctorSelect owner;
	
	BasicDataItemClickListener(ActDoctorSelect owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//重新设置点击省市后的选中属性
		BasicDataAdapter2 adapter = (BasicDataAdapter2)parent.getAdapter();
		int firstPosition = adapter.getSelectedIndex();
		// A tap on the already selected row is ignored, except for row 0, which is always
		// reprocessed; e.g. with row 2 selected, tapping 5 clears cities[2], marks cities[5] and
		// reloads, while tapping 2 again does nothing.
		if( (firstPosition != position) || (position == 0)  ){
			firstPosition = adapter.getSelectedIndex();
			owner.cities.get(firstPosition).setIsSelected(false);
			AppLog.log("ActSelfSelect", "firstPosition="+firstPosition);
			
			BasicDataBean data = owner.cities.get(position);
			owner.cityId = data.getId();		
			owner.selectedItem = data;
			data.setIsSelected(true);
			adapter.setSelectedIndex(position);
			
			adapter.notifyDataSetChanged();
			AppLog.log("ActSelfSelect", "position="+position);
			
			//重新加载辖区
			owner.loadCountries(owner.cityId);
		}
	}

}
