/*
 * Fetches the city list for the patient tag filter through the app helper and reports to the given
 * Handler. One Message is obtained in the constructor, so each instance runs once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetCityListResp;

import org.springframework.util.MultiValueMap;

class PatientTagCityQueryTask implements Runnable {
    final ActPatientTag activity;
    
    final Handler handler;
    final MultiValueMap params;
    Message message;
    
    PatientTagCityQueryTask(ActPatientTag tag, Handler handler, MultiValueMap params) {
        activity = tag;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }
    
    public void run() {
        try {
            GetCityListResp resp = this.activity.appContext.getHelper().getCityList(this.activity.appContext, this.params);

            // Code 0 sends what 36, and other codes send what 0, both with the response; an
            // AppException sends what -1 with the exception.
            if (resp.getCode() == 0) {
                this.message.what = 36;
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
