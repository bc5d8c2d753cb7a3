/*
 * Runnable that closes the patient record activity's progress dialog, meant for posting onto the
 * UI thread.
 */
package com.eldaro.palmdoctor.ui;

class PatientRecordDismissProgressRunnable implements Runnable {
    final ActPatientRecord activity;
    
    PatientRecordDismissProgressRunnable(ActPatientRecord record) {
        activity = record;
    }
    
    public void run() {
        this.activity.dimissProDialog();
    }
}
