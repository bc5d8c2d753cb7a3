/*
 * Handles a tap in the hospital popup list. It closes the popup and clears the selection flag on
 * the previously selected hospital. It then flags the tapped hospital, stores that hospital's id
 * and name on ActSelfSelect, and asks the activity to refresh its doctor list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class BasicDataItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    
    final ActSelfSelect activity;
    final BasicDataAdapter2 adapter;
    
    BasicDataItemClickListener2(final ActSelfSelect activity,
            final BasicDataAdapter2 adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        activity.hospitalPopup.dismiss();
        // The adapter's selected index must still be a valid index into activity.hospitals, or the
        // get below throws.
        int lastIndex = adapter.getSelectedIndex();
        BasicDataBean lastBean = activity.hospitals.get(lastIndex);
        lastBean.setIsSelected(false);
        
        BasicDataBean bean = activity.hospitals.get(position);
        activity.hospitalId = bean.getId();
        String name = activity.hospitals.get(position).getName();
        activity.hospitalTab.setText(name);
        bean.setIsSelected(true);
        adapter.setSelectedIndex(position);
        activity.refreshDoctorList();
    }

}
