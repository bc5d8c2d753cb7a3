/*
 * Sends deletePatient for ActPatientList through the app helper and returns the outcome in one
 * handler message. Code 0 gives what 20 and other codes give what 0, both with the response as
 * obj. An AppException gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class PatientListSimpleCallRunnable implements Runnable {
    final ActPatientList list;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    PatientListSimpleCallRunnable(ActPatientList list, Handler handler, MultiValueMap params) {
        this.list = list;
        this.handler = handler;
        this.params = params;
        // The message is taken from the handler once here and sent at the end of run.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        SimpleResp resp;
        try {
            resp = list.appContext.getHelper().deletePatient(list.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 20;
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
