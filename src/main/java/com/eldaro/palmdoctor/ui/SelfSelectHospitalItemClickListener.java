/*
 * Handles a tap in the city list of ActSelfSelect. It closes regionPopup and moves the selection
 * flag from the previously selected city to the tapped one. It then shows "province/city" on
 * regionTab, loads hospitals for that province and city, resets hospitalTab and hospitalId to 0,
 * and refreshes the doctor list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;

class SelfSelectHospitalItemClickListener  implements AdapterView.OnItemClickListener{

    final ActSelfSelect activity;

    SelfSelectHospitalItemClickListener(ActSelfSelect ass) {
        this.activity = ass;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        this.activity.regionPopup.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2)adapterView.getAdapter();
        // The old index is read before setSelectedIndex overwrites it; tapping the selected city
        // clears and then sets the same flag, so it stays selected.
        int lastPosition = adapter.getSelectedIndex();
        this.activity.cities.get(lastPosition).setIsSelected(false);
        this.activity.selectedMajor = this.activity.cities.get(position);
        this.activity.cityId = this.activity.selectedMajor.getId();
        this.activity.regionTab.setText(this.activity.selectedProvince.getName()+"/"+
                this.activity.selectedMajor.getName());
        this.activity.selectedMajor.setIsSelected(true);
        adapter.setSelectedIndex(position);
        this.activity.loadHospitals(this.activity.provinceId,this.activity.cityId);
        this.activity.hospitalTab.setText("医院▽");
        this.activity.hospitalId=0;
        this.activity.refreshDoctorList();
    }
}
