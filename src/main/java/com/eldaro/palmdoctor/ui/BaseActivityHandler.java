/*
 * Handler that passes every message to the owning BaseActivity's handleMsg, on the thread of the
 * looper this handler is bound to.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.handleMsg(msg);
    }
}
