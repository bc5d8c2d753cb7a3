/*
 * Shows the crash toast on a new thread that prepares its own Looper for it; loop keeps that
 * thread running until the process is killed.
 */
package com.cyrilix.utils;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {

    final CrashHandler owner;

    ToastThread(CrashHandler crashhandler) {
        super();
        owner = crashhandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(owner.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
