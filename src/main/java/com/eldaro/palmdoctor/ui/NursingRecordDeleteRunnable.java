/*
 * Deletes a nursing record for ActPatientInfo on a worker thread and hands the result to that
 * screen's handler. There, what tells whether obj is a SimpleResp or an AppException, so the
 * handler must check it before casting.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls deleteNursingRecord and sends one message: what 81 with the response on code 0, 0 with the
 * response on any other code, -1 with the AppException.
 */
class NursingRecordDeleteRunnable implements Runnable {
    final ActPatientInfo activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    NursingRecordDeleteRunnable(ActPatientInfo activity, Handler handler, MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // Obtained once here, so each instance sends a single result message.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        SimpleResp resp;
        try {
            resp = activity.appContext.getHelper().deleteNursingRecord(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 81;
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
        // A single send after the try, so each caught outcome reaches the handler once and on the
        // handler's own thread.
        handler.sendMessage(message);
    }
}
