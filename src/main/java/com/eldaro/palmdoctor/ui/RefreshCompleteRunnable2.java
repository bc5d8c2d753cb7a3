/*
 * Ends the pull-to-refresh state of the nursing record list. NursingRecordListRunnable posts it to
 * the UI thread.
 */
package com.eldaro.palmdoctor.ui;

class RefreshCompleteRunnable2 implements Runnable {
    final NursingRecordListRunnable task;

    RefreshCompleteRunnable2(NursingRecordListRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.recordListView.onRefreshComplete();
    }
}
