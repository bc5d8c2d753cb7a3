/*
 * Fetches the patient list for the select screen through the app helper and reports to the given
 * Handler. The Message is obtained once in the constructor, so each instance runs once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindPatientListResp;

import org.springframework.util.MultiValueMap;

class PatientSelectQueryTask implements Runnable {
    final ActPatientSelect activity;
    
    final Handler handler;
    final MultiValueMap params;
    Message message;
    
    PatientSelectQueryTask(ActPatientSelect select, Handler handler, MultiValueMap params) {
        activity = select;
        this.handler = handler;
        this.params = params;
        this.message = handler.obtainMessage();
    }
    
    public void run() {
        try {
            FindPatientListResp resp = 
                    this.activity.appContext.getHelper().findPatientList(this.activity.appContext, this.params);
            // Code 0 sends what 56 with the response; any other code sends what 0 with the same
            // response.
            if (resp.getCode() == 0) {
                this.message.what = 56;
                this.message.obj = resp;
            } else {
                this.message.what = 0;
                this.message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // An AppException is sent as what -1 with the exception as obj.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
