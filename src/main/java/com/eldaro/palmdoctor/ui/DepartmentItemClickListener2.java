/*
 * Handles a click in the major department list by moving the selected mark from the previous row
 * to the clicked one. It stores the row's id in majorDepartmentId, redraws the list and reports
 * the choice through onMajorSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DepartmentItemClickListener2 implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;

    DepartmentItemClickListener2(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();

        // Clicking the selected row again does nothing, except for row 0, which always passes. For
        // example, with row 3 selected a click on 3 is skipped, but with row 0 selected a click on
        // 0 runs onMajorSelected again.
        if (adapter.getSelectedIndex() != position || position == 0) {
            int firstPosition = adapter.getSelectedIndex();
            fragment.majorDepartments.get(firstPosition).setIsSelected(false);
            AppLog.debug("FragmentAllDoctor", "firstPosition=" + firstPosition);

            BasicDataBean majorDepartment = fragment.majorDepartments.get(position);
            fragment.majorDepartmentId = majorDepartment.getId();

            majorDepartment.setIsSelected(true);
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.debug("FragmentAllDoctor", "position=" + position);

            fragment.onMajorSelected(fragment.majorDepartmentId);
        }
    }
}
