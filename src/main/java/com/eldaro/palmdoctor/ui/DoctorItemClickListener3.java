/*
 * Handles a tap on a doctor row in ActSelfSelect. It clears the flag on the previously selected
 * doctor, marks the tapped one and records its index in the adapter. It then redraws the list and
 * opens that doctor's detail.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorItemClickListener3 implements AdapterView.OnItemClickListener {

    final ActSelfSelect activity;

    DoctorItemClickListener3(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,final int position, final long id) {
        int selectedIndex = activity.doctorAdapter.getSelectedPosition();
        
        // A negative selected position means no doctor has been picked yet, so there is no earlier
        // flag to clear.
        if (selectedIndex >= 0) {
            DoctorBean lastBean = activity.doctors.get(selectedIndex);
            lastBean.setIsSelected(false);
        }
        
        // list positions are one ahead of the doctor list indexes
        DoctorBean bean = activity.doctors.get(position - 1);
        bean.setIsSelected(true);
        activity.doctorAdapter.setSelectedPosition(position - 1);
        activity.doctorAdapter.notifyDataSetChanged();
        activity.openDoctorDetail(bean);
    }
}
