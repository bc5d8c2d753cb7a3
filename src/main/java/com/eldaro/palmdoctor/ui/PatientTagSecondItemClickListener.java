/*
 * Handles a city tap in the tab1 popup of the patient tag screen. It closes the popup, moves the
 * selection mark, stores the city id, sets the tab label and reloads from the start.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class PatientTagSecondItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientTag activity;
    
    PatientTagSecondItemClickListener(ActPatientTag tag) {
        activity = tag;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 关闭popup
        activity.tab1Popup.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2) ((BasicDataAdapter2) parent.getAdapter());
        // 取消上次选中的项
        int previousPosition = adapter.getSelectedIndex();
        ((BasicDataBean) activity.cities.get(previousPosition)).setIsSelected(false);
        activity.selectedCity = ((BasicDataBean) activity.cities.get(position));
        
        activity.cityId = activity.selectedCity.getId();
        // A city id of 0 means no particular city was picked, so the label shows the selected
        // province's name; with no province stored, it falls back to the city entry's own name.
        if (activity.cityId == 0 && activity.selectedProvince != null) {
            // 未选择市，完整地加上省名
            activity.tab1Label.setText(activity.selectedProvince.getName());
        } else {
            activity.tab1Label.setText(activity.selectedCity.getName());
        }
        
        activity.selectedCity.setIsSelected(true);
        adapter.setSelectedIndex(position);
       activity.resetAndReload();
    }

}
