/*
 * Chat SDK callback that finishes a logout on the UI thread. On success it runs LogoutSuccessTask
 * and on error LogoutFailTask. Both close the given dialog, and clearCredentials decides whether
 * the saved login is reset.
 */
package com.cyrilix.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.hyphenate.EMCallBack;

final class LoginCallback implements EMCallBack {
    final Activity activity;
    final ProgressDialog dialog;
    final boolean clearCredentials;

    LoginCallback(Activity activity, ProgressDialog dialog, boolean clearCredentials) {
        this.activity = activity;
        this.dialog = dialog;
        this.clearCredentials = clearCredentials;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LogoutSuccessTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new LogoutFailTask(this));
    }
}
