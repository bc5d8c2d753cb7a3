package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.TagFindListAllCountResp;

import org.springframework.util.MultiValueMap;

/**
 * Fetches tag counts on a worker thread and reports the result to the handler.
 */
class PatientTagCountQueryTask implements Runnable {
    final ActPatientTag activity;
    
    final Handler handler;
    final MultiValueMap params;
    Message message;
    
    PatientTagCountQueryTask(ActPatientTag tag, Handler handler, MultiValueMap params) {
        activity = tag;
        this.handler = handler;
        this.params = params;
        // The message is obtained once here, so each instance can deliver only one result.
        this.message = this.handler.obtainMessage();
    }
    
    public void run() {
        try {
            TagFindListAllCountResp resp = 
                    this.activity.appContext.getHelper().findAllTagsCount(this.activity.appContext, this.params);
            // Code 0 sends 125 with the response, other codes send 0, and an AppException sends
            // -1.
            if (resp.getCode() == 0) {
                this.message.what = 125;
                this.message.obj = resp;
            } else {
                this.message.what = 0;
                this.message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            this.message.what = -1;
            this.message.obj = e;
        }
        
        this.handler.sendMessage(this.message);
    }
}
