/*
 * Handles taps on the province list. It moves the selected flag to the tapped row, stores that row
 * as selectedCity and its id as provinceIndex, redraws the list and calls onProvinceSelected with
 * the id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;

//listView选中事件
class SystemSelectItemClickListener implements AdapterView.OnItemClickListener{
    
    final ActSystemSelect activity;

    SystemSelectItemClickListener(ActSystemSelect activity) {
    	this.activity = activity;
    }
    
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
		 // A tap on the row that is already selected does nothing, except for row 0, which always
		 // runs again. With row 2 selected, a tap on 4 moves the flag; a second tap on 4 is
		 // ignored.
		 if (adapter.getSelectedIndex() != position || position == 0) {
		      int firstPosition = adapter.getSelectedIndex();
		      activity.provinceList.get(firstPosition).setIsSelected(false);
		      AppLog.debug("ActSystemSelect", "firstPosition=" + firstPosition);
		      activity.selectedCity = activity.provinceList.get(position);
		      activity.provinceIndex = activity.selectedCity.getId();
		      activity.selectedCity.setIsSelected(true);
		      adapter.setSelectedIndex(position);
		      adapter.notifyDataSetChanged();
		      AppLog.debug("ActSystemSelect", "position=" + position);
		      activity.onProvinceSelected(activity.provinceIndex);
		 }
	}

}
