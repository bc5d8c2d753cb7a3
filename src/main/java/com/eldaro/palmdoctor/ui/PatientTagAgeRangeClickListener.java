/*
 * Applies an age range chosen from the tab2 popup of the patient tag screen. It moves the
 * selection mark in the adapter and the bean list, stores the range value and its label, then
 * reloads the list from the start.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.ExtraDataAdapter;
import com.eldaro.palmdoctor.beans.ExtraDataBean;

class PatientTagAgeRangeClickListener implements AdapterView.OnItemClickListener {
    final ActPatientTag activity;
    final ExtraDataAdapter adapter;
    
    PatientTagAgeRangeClickListener(ActPatientTag tag, ExtraDataAdapter adapter) {
        activity = tag;
        this.adapter = adapter;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 关闭popupwindow
        activity.tab2Popup.dismiss();
        // The adapter's remembered position is the previous choice; its bean is unmarked first, so
        // tapping the same row unmarks it and then marks it again.
        int lastSelect = adapter.getSelectedPosition();
        // 取消选中列表中原有的选中项
        ((ExtraDataBean) activity.ageRanges.get(lastSelect)).setIsSelected(false);
        ExtraDataBean cityBean = ((ExtraDataBean) activity.ageRanges.get(position));
        // 设置选择的值
        String target = ((ExtraDataBean) activity.ageRanges.get(position)).getAgeRange()
                .getDisplayName();
        
        // 设置选择的年龄范围
        activity.ageRange = ((ExtraDataBean) activity.ageRanges.get(position)).getAgeRange().getValue();
        
        activity.tab2Label.setText(target);
        cityBean.setIsSelected(true);
        adapter.setSelectedPosition(position);
        
        activity.resetAndReload();
    }
}
