/*
 * Sends an addAttention request for ActPatientInfo through the app helper and reports back with
 * one message. On code 0 the handler gets what 115 and the response. On any other code it gets
 * what 0 and the response. An AppException is logged and sent as what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatienttagAddAttentionResp;

import org.springframework.util.MultiValueMap;

class AddAttentionTagRunnable implements Runnable {
    final ActPatientInfo activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    AddAttentionTagRunnable(ActPatientInfo activity, Handler handler, MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // The message comes from the handler's pool here. run then fills in what and obj before
        // sending it.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        PatienttagAddAttentionResp resp;
        try {
            resp = activity.appContext.getHelper().addAttention(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 115;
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
        handler.sendMessage(message);
    }
}
