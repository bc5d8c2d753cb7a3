/*
 * Searches for patients by a parameter map for ActRequestClinicAsk off the UI thread and reports
 * back through the handler. what is 0x6f with the response when its code is 0, 0 with the response
 * for any other code, and -1 with the AppException when the request throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;

import org.springframework.util.MultiValueMap;

class PatientSearchTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActRequestClinicAsk owner;

    Message message;

    PatientSearchTask(ActRequestClinicAsk owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // Obtained up front from the handler; run() fills it in and sends it once.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            PatientFindByMapResp resp = owner.appContext.getHelper().findPatientByMap(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x6f;
                message.obj = resp;
            } else {
                message.what = 0x00;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // Each branch falls through to this single send.
        handler.sendMessage(message);
    }

}
