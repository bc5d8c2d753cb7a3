/*
 * Starts ActPatientRecord for the chosen record type. It passes the type id, the type name and the
 * patient id, and waits for a result under request code 17.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;

import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.List;

class RecordMenuItemClickListener implements TopRightMenu.OnMenuItemClickListener {

    final RecordMenuClickListener owner;
    final List records;

    RecordMenuItemClickListener(RecordMenuClickListener owner, List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void onMenuItemClick(int position) {
        // A new Intent replaces jumpintent, so extras from earlier launches do not carry over.
        owner.activity.jumpintent = new Intent();
        owner.activity.jumpintent.setClass(owner.activity, ActPatientRecord.class);
        ModelMessageBean b = (ModelMessageBean) records.get(position);
        owner.activity.jumpintent.putExtra("recordType", b.getTypeId());
        // patientId is held as a string and parsed here. A non-numeric value throws
        // NumberFormatException.
        owner.activity.jumpintent.putExtra("patientId", Long.parseLong(owner.activity.patientId));
        owner.activity.jumpintent.putExtra("recordTypeName", b.getRemindTitle());
        owner.activity.startActivityForResult(owner.activity.jumpintent, 17);
    }
}
