/*
 * Confirm button for deleting a photo: closes the dialog, then removes the photo at the index
 * captured when the dialog was built.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PatientRecordDeleteDialogListener implements DialogInterface.OnClickListener {
    final ActPatientRecord activity;
    final int index;

    PatientRecordDeleteDialogListener(ActPatientRecord record, int index) {
        activity = record;
        this.index = index;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.deletePhoto(this.index);
    }
}
