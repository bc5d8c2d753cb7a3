/*
 * Ends the pull-to-refresh state of the photo grid belonging to the query task's activity; it is
 * posted to the UI thread.
 */
package com.eldaro.palmdoctor.ui;

class SelectOrderImgRefreshCompleteRunnable implements Runnable {
    final SelectOrderImgQueryTask task;

    SelectOrderImgRefreshCompleteRunnable(SelectOrderImgQueryTask task) {
        this.task = task;
    }

    public void run() {
        this.task.activity.photoGrid.onRefreshComplete();
    }
}
