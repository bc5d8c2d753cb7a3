/*
 * Builds a menu of record types for the add-record button from cached model messages queried with
 * type "8". Patients see only entries whose remindContent is PATIENT, while other users see every
 * entry. Each menu item shows a bean's remindTitle. answerMap is passed to
 * RecordMenuItemClickListener in the same order, so a menu position indexes the matching bean.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

class RecordMenuClickListener implements View.OnClickListener {

    final ActPatientInfo activity;

    RecordMenuClickListener(ActPatientInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<ModelMessageBean> list = ProjectUtils.queryModelMessages(activity.appContext, "8");
        // A null or empty query result builds no menu.
        if (!EmptyUtils.isEmpty(list)) {
            List<ModelMessageBean> answerMap = new ArrayList<>();
            if (ProjectUtils.isPatient()) {
                for (ModelMessageBean b : list) {
                    // equals is called on the literal, so a bean with a null remindContent is left
                    // out rather than throwing.
                    if ("PATIENT".equals(b.getRemindContent())) {
                        answerMap.add(b);
                    }
                }
            } else {
                answerMap.addAll(list);
            }
            List<MenuItem> items = new ArrayList<MenuItem>();
            for (ModelMessageBean b : answerMap) {
                MenuItem item = new MenuItem();
                item.setText(b.getRemindTitle());
                items.add(item);
            }
            TopRightMenu menuWindow = new TopRightMenu(activity, activity.addRecordButton, 100,
                    -70, 0,
                    items, items.size());
            menuWindow.setOnItemClickListener(new RecordMenuItemClickListener(this, answerMap));
        }
    }
}
