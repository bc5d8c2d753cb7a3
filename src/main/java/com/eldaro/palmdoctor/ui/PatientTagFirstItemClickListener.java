/*
 * Handles a province tap in the first level of the tab1 filter popup on the patient tag screen. It
 * moves the selection mark to the tapped province, then either clears the region filter and
 * reloads, or asks the activity to load that province's cities.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class PatientTagFirstItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientTag activity;
    
    PatientTagFirstItemClickListener(ActPatientTag tag) {
        activity = tag;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        BasicDataAdapter2 adapter = (BasicDataAdapter2) ((BasicDataAdapter2) parent.getAdapter());
        
        // A repeat tap on the current choice is ignored unless it is position 0: with index 3
        // selected, tapping 3 does nothing, while tapping 0 always runs.
        if ((adapter.getSelectedIndex() != position) || position == 0) {
            // 成功改变了选项，或者选择了第一项“不限”
            // 取消上次选中的项
            int firstPosition = adapter.getSelectedIndex();
            
            ((BasicDataBean) activity.provinces.get(firstPosition)).setIsSelected(false);
            AppLog.debug("ActPatientTag", "firstPosition=" + firstPosition);
            activity.selectedProvince = ((BasicDataBean) activity.provinces.get(position));
            activity.provinceId = activity.selectedProvince.getId();
            
            // 设置当前选中的选项
            activity.selectedProvince.setIsSelected(true);
            // 添加选择标记
            
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.debug("ActPatientTag", "position=" + position);
            // The escaped name marks the unrestricted entry; provinceId and cityId are zeroed
            // before resetAndReload, so the reload runs without a region filter, and then the city
            // list is emptied and the label reset to that name.
            if ("\u4e0d\u9650".equals(activity.selectedProvince.getName())) {
                // 选择了不限
                activity.tab1Popup.dismiss();
                activity.provinceId = 0;
                activity.cityId = 0;
                activity.resetAndReload();
                activity.cities.clear();
                activity.tab1Label.setText("\u4e0d\u9650");
            } else {
                // 选择了具体的省市区
                activity.onProvinceChanged(activity.selectedProvince.getId());
            }
        }
        
    }
}
