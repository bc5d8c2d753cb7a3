/*
 * Fetches a page of patient images for the order image screen through the app helper and reports
 * to the given Handler. The Message is obtained in the constructor, so each instance runs once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.QueryGetPatientImgResp;

import org.springframework.util.MultiValueMap;

class SelectOrderImgQueryTask implements Runnable {
    final ActPatientRecordSelectOrderImg activity;
    
    final Handler handler;
    final MultiValueMap params;
    Message message;
    
    SelectOrderImgQueryTask(ActPatientRecordSelectOrderImg img, Handler handler, MultiValueMap params) {
        activity = img;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }
    
    public void run() {
        try {
            QueryGetPatientImgResp resp = this.activity.appContext.getHelper().getPatientImg(this.activity.appContext,
                    this.params);
            // Code 0 sends what 105, and other codes send what 0 with the response; an
            // AppException sends what -1 with the exception.
            if (resp.getCode() == 0) {
                // 图片获取成功
                this.message.what = 105;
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
            // Grid refresh completion is posted to the UI thread whatever the outcome, before the
            // result message goes out.
            activity.runOnUiThread(new SelectOrderImgRefreshCompleteRunnable(this));
        }
        this.handler.sendMessage(this.message);
    }
}
