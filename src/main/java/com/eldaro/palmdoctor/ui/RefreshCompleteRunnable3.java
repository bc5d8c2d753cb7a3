/*
 * Posted by DoctorListTask2 to the UI thread, where it tells the activity's pull-to-refresh doctor
 * list that loading has finished.
 */
package com.eldaro.palmdoctor.ui;

class RefreshCompleteRunnable3 implements Runnable {
    
    final DoctorListTask2 task;
    
    RefreshCompleteRunnable3(final DoctorListTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.doctorListView.onRefreshComplete();
    }
}
