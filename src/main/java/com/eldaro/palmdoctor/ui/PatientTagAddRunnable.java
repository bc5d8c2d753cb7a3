/*
 * Updates the patient's own tags for ActPatientInfo on a worker thread. The result goes back as a
 * single Message on that screen's handler, with the type of obj chosen by what.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls updateSelfTags and sends one message: what 114 with the response on code 0, 0 with the
 * response on other codes, -1 with the AppException.
 */
class PatientTagAddRunnable implements Runnable {
    final ActPatientInfo activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    PatientTagAddRunnable(ActPatientInfo activity, Handler handler, MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // Taken from the handler at construction, so the result always goes to this handler.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        SimpleResp resp;
        try {
            resp = activity.appContext.getHelper().updateSelfTags(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 114;
                message.obj = resp;
            } else {
                //反馈异常
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // Sent once after the try, so the response path and the exception path both end here.
        handler.sendMessage(message);
    }
}
