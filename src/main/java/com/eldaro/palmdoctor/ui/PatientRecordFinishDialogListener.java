/*
 * Dialog button handler that closes the dialog and then ends the patient record activity, setting
 * no result of its own.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PatientRecordFinishDialogListener implements DialogInterface.OnClickListener {
    final ActPatientRecord activity;
    
    PatientRecordFinishDialogListener(ActPatientRecord record) {
        activity = record;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
