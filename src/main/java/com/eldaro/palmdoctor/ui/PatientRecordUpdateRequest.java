/*
 * Sends an update of a nursing record through the app helper and reports the outcome to the given
 * Handler. Its one Message is obtained at construction, so an instance is run once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class PatientRecordUpdateRequest implements Runnable {
    final ActPatientRecord activity;
    Message message;
    final Handler handler;
    final MultiValueMap params;
    
    PatientRecordUpdateRequest(ActPatientRecord record, Handler handler, MultiValueMap params) {
        activity = record;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }
    
    
    public void run() {
        try {
            SimpleResp resp = this.activity.appContext.getHelper().updateNursingRecord(this.activity.appContext, this.params);
            // Code 0 sends what 84 with the response; any other code sends what 0, so the handler
            // can tell failure from success.
            if (resp.getCode() == 0) {
                message.what = 84;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // An AppException is sent as what -1, carrying the exception.
            this.message.what = -1;
            this.message.obj = e;
        }
        
        this.handler.sendMessage(this.message);
    }
}
