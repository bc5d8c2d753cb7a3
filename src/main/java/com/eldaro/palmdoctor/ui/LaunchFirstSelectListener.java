/*
 * Handles clicks in the major-department list. It moves the single selected flag from the
 * adapter's current index to the clicked row, stores that row's id in majorDepartmentId and passes
 * the id to onMajorDepartmentSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class LaunchFirstSelectListener implements AdapterView.OnItemClickListener {

    /* package */ final ActOrderListLaunch launchScreen;

    LaunchFirstSelectListener(ActOrderListLaunch screen) {
        this.launchScreen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasicDataAdapter2 areaAdapter = (BasicDataAdapter2) parent.getAdapter();
        // A click on the row that is already selected is ignored, except for row 0, which always
        // fires again. For example, with row 2 selected, clicking 2 does nothing and clicking 5
        // moves the selection.
        if (areaAdapter.getSelectedIndex() != position || position == 0) {
            int firstPosition = areaAdapter.getSelectedIndex();
            BasicDataBean firstItem = (BasicDataBean) launchScreen.majorDepartmentList.get(firstPosition);
            // The old flag is cleared before the new one is set, so row 0 stays flagged when it is
            // clicked while already selected.
            firstItem.setIsSelected(false);
            AppLog.debug("ActOrderListLaunch", "firstPosition=" + firstPosition);

            BasicDataBean item = (BasicDataBean) launchScreen.majorDepartmentList.get(position);
            launchScreen.majorDepartmentId = item.getId();
            item.setIsSelected(true);
            areaAdapter.setSelectedIndex(position);
            areaAdapter.notifyDataSetChanged();
            AppLog.debug("ActOrderListLaunch", "position=" + position);
            launchScreen.onMajorDepartmentSelected(launchScreen.majorDepartmentId);
        }

    }
}
