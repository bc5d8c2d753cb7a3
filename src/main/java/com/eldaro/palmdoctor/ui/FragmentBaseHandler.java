package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to the fragment's handleMessage on this handler's looper thread.
 */
class FragmentBaseHandler extends Handler {
    final FragmentBase fragmentBase;

    FragmentBaseHandler(FragmentBase fragmentBase) {
        this.fragmentBase = fragmentBase;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragmentBase.handleMessage(msg);
    }
}
