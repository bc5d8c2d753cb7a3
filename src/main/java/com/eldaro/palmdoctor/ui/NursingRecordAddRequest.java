/*
 * Sends a new nursing record to the server through the app helper, then reports the outcome to the
 * given Handler. The Message is obtained once in the constructor, so each instance sends one
 * message and is meant to run once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.NursingrecordAddResp;

import org.springframework.util.MultiValueMap;

class NursingRecordAddRequest implements Runnable {
    final ActPatientRecord activity;
    
    final Handler handler;
    
    final MultiValueMap params;
    
    Message message;
    
    NursingRecordAddRequest(ActPatientRecord record, Handler handler, MultiValueMap params) {
        activity = record;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }
    
    public void run() {
        try {
            NursingrecordAddResp resp = 
                    this.activity.appContext.getHelper().addNursingRecord(this.activity.appContext, this.params);
            // Code 0 becomes what 80; any other code becomes what 0, with the response attached so
            // the handler can read its details.
            if (resp.getCode() == 0) {
                this.message.what = 80;
                this.message.obj = resp;
            } else {
                this.message.what = 0;
                this.message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A failed call becomes what -1 with the exception as obj.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
