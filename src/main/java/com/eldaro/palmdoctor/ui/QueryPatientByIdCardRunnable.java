/*
 * Looks up a patient by ID card through findPatientInfoByIdCard for ActAddPatient and reports back
 * through the handler. Code 0 sends what 55 with the response. Code -36 sends nothing. Any other
 * code sends what 0 with the response. An AppException sends what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.QueryFindPatientInfoByIdCardResp;

import org.springframework.util.MultiValueMap;

class QueryPatientByIdCardRunnable implements Runnable {
    final ActAddPatient activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    QueryPatientByIdCardRunnable(ActAddPatient patient, Handler handler, MultiValueMap params) {
        this.activity = patient;
        this.handler = handler;
        this.params = params;
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        QueryFindPatientInfoByIdCardResp resp;
        try {
            resp = activity.appContext.getHelper().findPatientInfoByIdCard(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 55;
                message.obj = resp;
            } else if (resp.getCode() == -36) {
                // Returning here skips sendMessage, so for code -36 the handler receives no
                // message at all.
                return;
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
