/*
 * Runs on the UI thread, posted by SendRequestRunnable, and reaches the list through that task's
 * fragment.
 */
package com.eldaro.palmdoctor.ui;

/**
 * Ends the pull-to-refresh of the task plan list once a page request has finished.
 */
class TaskPlanRefreshComplete implements Runnable {
    final SendRequestRunnable task;

    TaskPlanRefreshComplete(SendRequestRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.listView.onRefreshComplete();
    }
}
