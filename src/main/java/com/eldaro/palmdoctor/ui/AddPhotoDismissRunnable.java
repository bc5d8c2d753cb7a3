/*
 * Runnable that forwards each run to dimissProDialog on the ActAddPhoto passed to its constructor.
 */
package com.eldaro.palmdoctor.ui;

class AddPhotoDismissRunnable implements Runnable {

    final ActAddPhoto activity;

    AddPhotoDismissRunnable(ActAddPhoto context) {
        this.activity=context;
    }

    @Override
    public void run() {
        this.activity.dimissProDialog();
    }
}
