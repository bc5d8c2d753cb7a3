/*
 * Closes the confirmation dialog, then deletes the patient at the stored row position. The patient
 * is read from list.patients at click time and its id is passed to deletePatient.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.eldaro.palmdoctor.beans.PatientBean;

class ConfirmDeletePatientListener implements DialogInterface.OnClickListener {

    final ActPatientList list;
    final int position;

    ConfirmDeletePatientListener(ActPatientList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PatientBean b = list.patients.get(position);
        list.deletePatient(b.getId());
    }
}
