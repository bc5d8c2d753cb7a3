/*
 * Handles a click in the department popup. It closes the popup and moves the selected flag from
 * the adapter's current index to the clicked row of departmentList. It then stores the row's
 * entity id in departmentId, shows the row's name on departmentTab and calls isInvalidContext.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class LaunchPopupItemListener implements AdapterView.OnItemClickListener {

    /* package */ final ActOrderListLaunch launchScreen;

    LaunchPopupItemListener(ActOrderListLaunch screen) {
        this.launchScreen = screen;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        launchScreen.departmentPopup.dismiss();
        BasicDataAdapter2 departmentAdapter = (BasicDataAdapter2) parent.getAdapter();

        // Unlike the list selectors, there is no guard against clicking the current row; clearing
        // first and then setting leaves that row selected.
        int firstPosition = departmentAdapter.getSelectedIndex();
        BasicDataBean firstItem = (BasicDataBean) launchScreen.departmentList.get(firstPosition);
        firstItem.setIsSelected(false);

        BasicDataBean item = (BasicDataBean) launchScreen.departmentList.get(position);
        // This stores getEntityId, not the getId used by the other two selectors.
        launchScreen.departmentId = item.getEntityId();
        String name = ((BasicDataBean) launchScreen.departmentList.get(position)).getName();
        launchScreen.departmentTab.setText(name);
        item.setIsSelected(true);
        departmentAdapter.setSelectedIndex(position);
        launchScreen.isInvalidContext();
    }

}
