/*
 * Handles clicks in the province list. It moves the selected flag from the adapter's current index
 * to the clicked province, keeps that bean in selectedProvince and its id in provinceId, redraws
 * the list and calls onProvinceSelected with the id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class LaunchSecondSelectListener implements AdapterView.OnItemClickListener {

    /* package */ final ActOrderListLaunch launchScreen;

    LaunchSecondSelectListener(ActOrderListLaunch screen) {
        this.launchScreen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasicDataAdapter2 provinceAdapter = (BasicDataAdapter2) parent.getAdapter();
        // A click on the selected province is ignored unless it is row 0. For example, with 3
        // selected, clicking 3 does nothing, while clicking 0 or 4 goes through.
        if (provinceAdapter.getSelectedIndex() != position || position == 0) {
            int firstPosition = provinceAdapter.getSelectedIndex();
            BasicDataBean firstItem = (BasicDataBean) launchScreen.provinceList.get(firstPosition);
            firstItem.setIsSelected(false);
            AppLog.debug("ActOrderListLaunch", "firstPosition=" + firstPosition);

            launchScreen.selectedProvince = (BasicDataBean) launchScreen.provinceList.get(position);
            launchScreen.provinceId = launchScreen.selectedProvince
                    .getId();
            launchScreen.selectedProvince.setIsSelected(true);
            provinceAdapter.setSelectedIndex(position);
            // This call is needed so the list redraws with the changed flags and the new selected
            // index.
            provinceAdapter.notifyDataSetChanged();
            AppLog.debug("ActOrderListLaunch", "position=" + position);
            launchScreen.onProvinceSelected(launchScreen.provinceId);
        }
    }
}
