/*
 * Handles a tap in the province list of ActSelfSelect. When the tapped row differs from the
 * adapter's selected index, or is row 0, it moves the selection flag and selectedProvince to the
 * tapped province and records provinceId. It then redraws the list and calls onProvinceSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;

class SelfSelectItemClickListener2 implements AdapterView.OnItemClickListener{

    final ActSelfSelect activity;

    SelfSelectItemClickListener2(ActSelfSelect ass) {
        this.activity = ass;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        BasicDataAdapter2 adapter = (BasicDataAdapter2)adapterView.getAdapter();
        // Re-tapping the selected province is ignored, except row 0, which is reselected and
        // reloaded each time; the old index is read before setSelectedIndex replaces it.
        if(adapter.getSelectedIndex()!=position || position==0){
            int firstPosition = adapter.getSelectedIndex();
            this.activity.provinces.get(firstPosition).setIsSelected(false);
            AppLog.debug("ActSelfSelect","firstPosition="+firstPosition);
            this.activity.selectedProvince = this.activity.provinces.get(position);
            this.activity.provinceId = this.activity.selectedProvince.getId();
            this.activity.selectedProvince.setIsSelected(true);
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.debug("ActSelfSelect","position="+position);
            this.activity.onProvinceSelected(this.activity.provinceId);
        }
    }
}
