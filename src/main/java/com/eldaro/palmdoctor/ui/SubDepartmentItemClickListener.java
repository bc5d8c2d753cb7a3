/*
 * Handles a sub-department pick by closing the department popup and moving the selection mark to
 * the clicked department. It shows the department's name on the department tab and refreshes the
 * doctors with the new departmentId.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class SubDepartmentItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;

    SubDepartmentItemClickListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.departmentPopup.dismiss();

        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int firstPosition = adapter.getSelectedIndex();
        // The previous index comes from the adapter; clicking the selected row clears its mark and
        // then sets it again.
        fragment.departments.get(firstPosition).setIsSelected(false);

        BasicDataBean department = fragment.departments.get(position);
        // This filter takes getEntityId, whereas the major department picker takes getId.
        fragment.departmentId = department.getEntityId();

        String name = fragment.departments.get(position).getName();
        fragment.tabDepartment.setText(name);

        department.setIsSelected(true);
        adapter.setSelectedIndex(position);

        // 刷新医生列表
        fragment.refreshDoctors();
    }
}
