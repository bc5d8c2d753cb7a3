/*
 * Handles a pick in the title popup. It closes the popup, moves the single selected flag in
 * titleList to the tapped row, shows that title's name, stores its id in titleId and reloads the
 * doctor count.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class SystemSelectDropdownItemClickListener implements AdapterView.OnItemClickListener{
    final ActSystemSelect activity;
    final BasicDataAdapter2 adapter;

    SystemSelectDropdownItemClickListener(ActSystemSelect activity, BasicDataAdapter2 adapter) {
    	this.activity = activity;
    	this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.popupTitle.dismiss();
        int index = adapter.getSelectedIndex();
        // The old flag is cleared before the new one is set so that only one title stays flagged:
        // if the adapter's index is 1 and row 3 is tapped, only item 3 ends up flagged.
        activity.titleList.get(index).setIsSelected(false);
        BasicDataBean bean = activity.titleList.get(position);
        bean.setIsSelected(true);
        adapter.setSelectedIndex(position);
        activity.titleEdit.setEditTxt(bean.getName());
        activity.titleId = bean.getId();
        activity.loadDoctorCount();
    }

}
