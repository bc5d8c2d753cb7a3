/*
 * Builds a result Intent carrying NEED_REFRESH true, sets it on the add-patient screen with result
 * code 1, then closes that screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;

class AddPatientFinishRunnable implements Runnable {

    final ActAddPatient activity;

    AddPatientFinishRunnable(ActAddPatient paramActAddPatient) {
        this.activity = paramActAddPatient;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("NEED_REFRESH", true);
        // setResult must come before finish, so the result is already set when the screen closes.
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
