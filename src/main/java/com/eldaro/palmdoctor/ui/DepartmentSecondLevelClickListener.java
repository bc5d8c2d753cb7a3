/*
 * Handles taps in the second-level (department) list of the questionnaire filter. It closes the
 * popup, moves the selected flag to the tapped department, stores its entity id and name on the
 * owner, shows the path in departmentText and reloads the list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DepartmentSecondLevelClickListener implements AdapterView.OnItemClickListener {

    final ActQuestionnaireList owner;

    DepartmentSecondLevelClickListener(ActQuestionnaireList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.popupWindow.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int selectedIndex = adapter.getSelectedIndex();
        // The old row is found through the adapter's selected index, so that index must still
        // point into departmentList.
        owner.departmentList.get(selectedIndex).setIsSelected(false);
        // 更新选中的小分类
        BasicDataBean basicData = owner.departmentList.get(position);
        // Departments are keyed by getEntityId, whereas the first-level listener stores getId for
        // majors.
        owner.departmentId = basicData.getEntityId();
        owner.departmentName = owner.departmentList.get(position).getName();
        basicData.setIsSelected(true);
        adapter.setSelectedIndex(position);
        // With majorName A and departmentName B, the label reads 科室：A/B.
        owner.departmentText.setText(String.format("科室：%s/%s", owner.majorName, owner.departmentName));
        owner.reload();
    }

}
