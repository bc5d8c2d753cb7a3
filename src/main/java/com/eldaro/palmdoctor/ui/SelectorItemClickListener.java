/*
 * Handles a tap in the department popup of ActSelfSelect. It closes the popup, moves the selection
 * flag from the old department to the tapped one, and stores its id and name on the activity. It
 * then refreshes the doctor list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class SelectorItemClickListener implements AdapterView.OnItemClickListener {

    final ActSelfSelect activity;

    SelectorItemClickListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        activity.departmentPopup.dismiss();
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int lastIndex = adapter.getSelectedIndex();
        BasicDataBean lastBean = activity.departments.get(lastIndex);
        lastBean.setIsSelected(false);

        BasicDataBean bean = activity.departments.get(position);
        // Takes getEntityId here, whereas the hospital listener stores getId.
        activity.departmentId = bean.getEntityId();
        String name = activity.departments.get(position).getName();
        activity.departmentTab.setText(name);
        bean.setIsSelected(true);
        adapter.setSelectedIndex(position);
        activity.refreshDoctorList();
    }
}
