/*
 * Runs on the UI thread after a failed logout: closes the progress dialog and shows a short
 * failure toast.
 */
package com.cyrilix.utils;

import android.widget.Toast;

class LogoutFailTask implements Runnable {
    final LoginCallback owner;

    LogoutFailTask(LoginCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        Toast.makeText(owner.activity, "IM注销失败", Toast.LENGTH_SHORT).show();
    }
}
