/*
 * Posted to the UI thread so that the doctor list leaves its pull-to-refresh state once a
 * doctor-list request has finished.
 */
package com.eldaro.palmdoctor.ui;

class CompleteRefreshRunnable implements Runnable {
    final GetDoctorListTask task;

    CompleteRefreshRunnable(GetDoctorListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.doctorListView.onRefreshComplete();
    }
}
