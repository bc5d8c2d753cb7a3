/*
 * Hands the patient at the tapped list position back through the select activity's
 * returnSelectedPatient.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.PatientBean;

class PatientSelectItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientSelect activity;
    
    PatientSelectItemClickListener(ActPatientSelect select) {
        activity = select;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes activity.patients directly, with no header offset.
        PatientBean patientBean = ((PatientBean) activity.patients.get(position));
        // 调用返回方法
        activity.returnSelectedPatient(patientBean);
    }

}
