/*
 * Handles a tap in the major department filter list of ActSelfSelect. It clears the flag on the
 * previously selected entry, flags the tapped one, and stores its id as majorDepartmentId. It then
 * redraws the list and hands that id to onMajorSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DoctorFilterItemClickListener implements AdapterView.OnItemClickListener {
    
    final ActSelfSelect activity;
    
    DoctorFilterItemClickListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        // A repeat tap on the selected row is skipped unless it is row 0; e.g. with row 3
        // selected, tapping 3 does nothing while tapping 0 always reruns the update.
        if (adapter.getSelectedIndex() != position || position == 0) {
            int lastIndex = adapter.getSelectedIndex();
            BasicDataBean lastBean = activity.majorDepartments.get(lastIndex);
            lastBean.setIsSelected(false);
            AppLog.log("ActSelfSelect", "firstPosition=" + lastIndex);
            
            BasicDataBean bean = activity.majorDepartments.get(position);
            activity.majorDepartmentId = bean.getId();
            bean.setIsSelected(true);
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.log("ActSelfSelect", "position=" + position);
            // Passes the entry's id rather than the tapped position.
            activity.onMajorSelected(activity.majorDepartmentId);
        }
    }

}
