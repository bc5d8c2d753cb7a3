/*
 * Shows the BaseActivity's progressDialog as it is currently configured when run.
 */
package com.eldaro.palmdoctor.ui;

class ShowProgressRunnable implements Runnable {
    final BaseActivity activity;

    ShowProgressRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.show();
    }
}
