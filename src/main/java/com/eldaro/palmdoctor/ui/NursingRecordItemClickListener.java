/*
 * Handles taps on a nursing record row. A record tied to an order opens that order's detail
 * screen. Any other record toggles its open flag and redraws the list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.NursingRecordNewBean;

class NursingRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientInfo activity;

    NursingRecordItemClickListener(ActPatientInfo activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        // The adapter position is shifted down by one, so p 1 reads records index 0. The tapped
        // record is kept in editingRecord on the activity.
        activity.editingRecord = activity.records.get(p - 1);
        // Only an order id above 0 counts as linked. Zero or negative ids fall through to the
        // toggle.
        if (activity.editingRecord.getOrderId() > 0) {
            //查看订单
            ProjectUtils.openOrderDetail(activity, activity.editingRecord.getOrderType(), activity.editingRecord.getOrderId(), 0, 6);
        } else {
            activity.editingRecord.setIsOpen(!activity.editingRecord.getIsOpen());
            activity.recordAdapter.notifyDataSetChanged();
        }
    }
}
