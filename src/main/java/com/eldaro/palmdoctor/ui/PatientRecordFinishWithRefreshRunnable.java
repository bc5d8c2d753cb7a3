/*
 * Ends the patient record activity with RESULT_OK and a NEED_REFRESH extra set to true, so the
 * screen that started it for a result can see that it should reload.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;

class PatientRecordFinishWithRefreshRunnable implements Runnable {
    final ActPatientRecord activity;
    
    PatientRecordFinishWithRefreshRunnable(ActPatientRecord record) {
        activity = record;
    }
    
    public void run() {
        Intent backIntent = new Intent();
        backIntent.putExtra("NEED_REFRESH", true);
        this.activity.setResult(Activity.RESULT_OK, backIntent);
        this.activity.finish();
    }
}
