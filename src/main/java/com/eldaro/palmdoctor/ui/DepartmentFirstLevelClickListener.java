/*
 * Handles taps in the first-level (major) list of the questionnaire filter. It moves the selected
 * flag from the old row to the tapped one, both in the owner's majorList and in the adapter, then
 * stores the major's id and name and calls selectMajor. The adapter's selected index must match
 * positions in majorList.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DepartmentFirstLevelClickListener implements AdapterView.OnItemClickListener {

    final ActQuestionnaireList owner;

    DepartmentFirstLevelClickListener(ActQuestionnaireList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        // A tap on the row that is already selected is ignored, except row 0. With row 2 selected,
        // tapping 2 does nothing; with row 0 selected, tapping 0 still runs the update.
        if (adapter.getSelectedIndex() != position || position == 0) {
            // 清除之前选中的大分类
            int firstPosition = adapter.getSelectedIndex();
            owner.majorList.get(firstPosition).setIsSelected(false);
            AppLog.debug("ActQuestionnaireList", "firstPosition=" + firstPosition);
            // 更新选中的大分类
            BasicDataBean basicData = owner.majorList.get(position);
            owner.majorId = basicData.getId();
            // Resets departmentId to 0 before selectMajor, so no department from the previous
            // major stays in effect.
            owner.departmentId = 0;
            owner.majorName = owner.majorList.get(position).getName();
            basicData.setIsSelected(true);
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.debug("ActQuestionnaireList", "position=" + position);
            owner.selectMajor(owner.majorId);
        }
    }

}
