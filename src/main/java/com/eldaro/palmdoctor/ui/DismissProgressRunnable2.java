/*
 * Closes the progress dialog of the activity behind a find-by-task request; it is posted to the UI
 * thread when the server returns -102.
 */
package com.eldaro.palmdoctor.ui;

class DismissProgressRunnable2 implements Runnable {
    final PatientRecordFindByTaskRequest task;
    
    DismissProgressRunnable2(PatientRecordFindByTaskRequest task) {
        this.task = task;
    }
    
    public void run() {
        this.task.activity.dimissProDialog();
    }
}
