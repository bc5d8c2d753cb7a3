/*
 * Handles a pick in the city popup. It closes the popup, stores the tapped row as selectedHospital
 * and its id as cityIndex, shows its name, and starts loading hospitals for that id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;

//PopupWindow的ListView选中事件
class SystemSelectPopupItemClickListener implements AdapterView.OnItemClickListener{
    
    final ActSystemSelect activity;

    SystemSelectPopupItemClickListener(ActSystemSelect activity) {
    	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.popupCity.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int index = adapter.getSelectedIndex();
        activity.cityList.get(index).setIsSelected(false);
        activity.selectedHospital = activity.cityList.get(position);
        activity.cityIndex = activity.selectedHospital.getId();
        activity.cityEdit.setEditTxt(activity.selectedHospital.getName());
        activity.loadHospitals(activity.cityIndex);
        // Changing the city also wipes the hospital ids, the names built by the confirm button and
        // the hospital field's text.
        activity.hospitalIds = "";
        activity.levelTwoName = "";
        activity.hospitalEdit.setEditTxt("");
    }

}
