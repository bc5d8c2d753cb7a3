/*
 * Applies a sort order chosen from the tab3 popup of the patient tag screen. It moves the
 * selection mark in the adapter and option beans, stores the order value in sortOrder, shows its
 * display name, and reloads from the start.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.ExtraDataAdapter;
import com.eldaro.palmdoctor.beans.ExtraDataBean;

class PatientTagOrderByClickListener implements AdapterView.OnItemClickListener {
    final ActPatientTag activity;
    final ExtraDataAdapter adapter;
    
    PatientTagOrderByClickListener(ActPatientTag tag, ExtraDataAdapter adapter) {
        activity = tag;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 关闭popupwindow
        activity.tab3Popup.dismiss();
        // The previously selected bean is unmarked before the new one is marked, so picking the
        // current order again leaves it marked.
        int lastSelect = adapter.getSelectedPosition();
        // 取消选中列表中原有的选中项
        ((ExtraDataBean) activity.orderOptions.get(lastSelect)).setIsSelected(false);
        ExtraDataBean cityBean = ((ExtraDataBean) activity.orderOptions.get(position));
        // 设置选择的值
        String target = ((ExtraDataBean) activity.orderOptions.get(position)).getOrderBy()
                .getDisplayName();
        
        // 设置选择的排序方式
        activity.sortOrder = ((ExtraDataBean) activity.orderOptions.get(position)).getOrderBy()
                .getValue();
        
        activity.tab3Label.setText(target);
        cityBean.setIsSelected(true);
        adapter.setSelectedPosition(position);
        
        activity.resetAndReload();
    }
}
