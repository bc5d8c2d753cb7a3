/*
 * Ends the pull-to-refresh state of the patient list owned by the page query task's activity; it
 * is posted to the UI thread.
 */
package com.eldaro.palmdoctor.ui;

class PatientTagRefreshCompleteRunnable implements Runnable {
    final PatientTagPageQueryTask task;
    
    PatientTagRefreshCompleteRunnable(PatientTagPageQueryTask task) {
        this.task = task;
    }
    
    public void run() {
        this.task.activity.patientListView.onRefreshComplete();
    }
}
