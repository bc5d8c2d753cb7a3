/*
 * Shows the BaseFragmentActivity's existing progressDialog when run; it sets no message or cancel
 * option.
 */
package com.eldaro.palmdoctor.ui;

class ShowDialogRunnable implements Runnable {
    final BaseFragmentActivity activity;

    ShowDialogRunnable(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.show();
    }
}
