/*
 * Fetches the province list for the patient tag filter through the app helper and reports to the
 * given Handler. The Message is obtained once in the constructor, so each instance runs once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;

import org.springframework.util.MultiValueMap;

class PatientTagProvinceQueryTask implements Runnable {
    
    final ActPatientTag activity;
    final Handler handler;
    final MultiValueMap params;
    
    Message message;
    
    PatientTagProvinceQueryTask(ActPatientTag tag, Handler handler, MultiValueMap params) {
        activity = tag;
        this.handler = handler;
        this.params = params;
        this.message = handler.obtainMessage();
    }
    
    public void run() {
        try {
            GetProvinceListResp resp = this.activity.appContext.getHelper().getProvinceList(this.activity.appContext, this.params);

            // Code 0 sends what 41, and other codes send what 0 with the response; an AppException
            // sends what -1 with the exception.
            if (resp.getCode() == 0) {
                this.message.what = 41;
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
