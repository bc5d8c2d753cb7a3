/*
 * Handles a tap on the right-hand department list of ActSystemSelect. It closes the department
 * popup, moves the selection flag to the tapped entry and stores that entry's id as departmentId.
 * It then asks the activity to reload the doctor count.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DepartmentRightItemClickListener implements AdapterView.OnItemClickListener {
    
    final ActSystemSelect activity;
    
    DepartmentRightItemClickListener(final ActSystemSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
        activity.popupDepartment.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int lastIndex = adapter.getSelectedIndex();
        BasicDataBean lastBean = activity.departmentList.get(lastIndex);
        lastBean.setIsSelected(false);

        BasicDataBean bean = activity.departmentList.get(position);
        activity.departmentId = bean.getId();
        String departmentName = activity.departmentList.get(position).getName();
        // Joins the major name saved by the left-list listener, one backslash and this entry's
        // name; e.g. major "Surgery" and entry "Spine" show as Surgery\Spine.
        activity.departmentEdit.setEditTxt(activity.hospitalName + "\\" + departmentName);
        bean.setIsSelected(true);
        adapter.setSelectedIndex(position);
        activity.loadDoctorCount();
    }

}
