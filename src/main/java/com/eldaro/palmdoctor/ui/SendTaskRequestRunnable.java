/*
 * Runs finishTaskById off the UI thread with the params the fragment built, then sends the result
 * to the fragment's handler as the single Message taken at construction.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Marks one task finished by its taskId: what 69 with the response on code 0, what 0 with the
 * response otherwise, and -1 with the exception. handleMessage reloads the list on 69.
 */
class SendTaskRequestRunnable implements Runnable {
    Message message;
    final MultiValueMap params;
    final FragmentTaskPlanList fragment;
    final Handler handler;

    SendTaskRequestRunnable(FragmentTaskPlanList fragment, Handler handler, MultiValueMap params) {
        this.fragment = fragment;
        this.handler = handler;
        this.params = params;
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = fragment.appContext.getHelper().finishTaskById(fragment.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 69;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // One send after the try, so the handler hears about success, a non-zero code or an
        // exception once each time the task runs.
        handler.sendMessage(message);
    }
}
