/*
 * Opens ActPatientInfo for the tapped patient. It passes the patient id as the string extra ID and
 * waits for a result under request code 5.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.PatientBean;

class PatientListItemClickListener implements AdapterView.OnItemClickListener {

    final ActPatientList list;

    PatientListItemClickListener(ActPatientList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes patients directly, with no header offset.
        PatientBean b = list.patients.get(position);
        list.jumpintent.setClass(list, ActPatientInfo.class);
        list.jumpintent.putExtra("ID", String.valueOf(b.getId()));
        list.startActivityForResult(list.jumpintent, 5);
    }
}
