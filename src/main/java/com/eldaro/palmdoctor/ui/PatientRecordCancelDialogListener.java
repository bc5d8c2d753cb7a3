/*
 * Dialog button handler for the patient record screen that only closes the dialog, leaving the
 * record and the activity untouched.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PatientRecordCancelDialogListener implements DialogInterface.OnClickListener {
    final ActPatientRecord activity;
    
    PatientRecordCancelDialogListener(ActPatientRecord record) {
        activity = record;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
