/*
 * Handles a tap on a doctor row by clearing the previous highlight and marking the tapped doctor
 * in both the bean and the adapter. It then redraws the list and opens that doctor's detail.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorListItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;

    DoctorListItemClickListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = fragment.doctorAdapter.getSelectedPosition();
        // A negative position means no row is highlighted yet.
        if (index >= 0) {
            fragment.doctors.get(index).setIsSelected(false);
        }

        // 此处需减去列表的头
        DoctorBean doctor = fragment.doctors.get(position - 1);
        doctor.setIsSelected(true);
        fragment.doctorAdapter.setSelectedPosition(position - 1);
        fragment.doctorAdapter.notifyDataSetChanged();

        fragment.openDoctorDetail(doctor);
    }
}
