/*
 * Dialog button handler that closes the dialog and then submits the record through the activity's
 * submitRecord.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PatientRecordReloadDialogListener implements DialogInterface.OnClickListener {
    final ActPatientRecord activity;
    
    PatientRecordReloadDialogListener(ActPatientRecord record) {
        activity = record;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.submitRecord();
    }
}
