/*
 * Loads one page of patients for the tag screen through the app helper and reports to the given
 * Handler. One Message is taken at construction, so each instance runs once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatientFindListByPageResp;

import org.springframework.util.MultiValueMap;

class PatientTagPageQueryTask implements Runnable {
    
    final ActPatientTag activity;
    final Handler handler;
    final MultiValueMap params;
    
    Message message;
    
    PatientTagPageQueryTask(ActPatientTag tag, Handler handler, MultiValueMap params) {
        activity = tag;
        this.handler = handler;
        this.params = params;
        this.message = handler.obtainMessage();
    }
    
    public void run() {
        try {
            PatientFindListByPageResp resp = this.activity.appContext.getHelper().findPatientListByPage(this.activity.appContext,
                    this.params);

            // Code 0 sends what 113, and other codes send what 0, both with the response.
            if (resp.getCode() == 0) {
                this.message.what = 113;
                this.message.obj = resp;
            } else {
                this.message.what = 0;
                this.message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            this.message.what = -1;
            this.message.obj = e;
        } finally {
            // The finally block posts the pull-to-refresh completion to the UI thread on success
            // and failure alike, before the result message is sent.
            activity.runOnUiThread(new PatientTagRefreshCompleteRunnable(this));
        }
        this.handler.sendMessage(this.message);
    }
}
