/*
 * Fetches the nursing record tied to a task and hands the result to the Handler, with one extra
 * case for code -102. The single Message is obtained in the constructor, so each instance runs
 * once.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.NursingrecordFindByTaskResp;

import org.springframework.util.MultiValueMap;

class PatientRecordFindByTaskRequest implements Runnable {
    final ActPatientRecord activity;
    
    final Handler handler;
    final MultiValueMap params;
    Message message;

    PatientRecordFindByTaskRequest(ActPatientRecord record, Handler handler, MultiValueMap params) {
        activity = record;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }
    
    public void run() {
        try {
            NursingrecordFindByTaskResp resp = 
                    this.activity.appContext.getHelper().findNursingRecordByTask(this.activity.appContext, this.params);
            if (resp.getCode() == 0) {
                // 数据获取成功
                this.message.what = 82;
                this.message.obj = resp;
            } else if (resp.getCode() == -102) {
                activity.runOnUiThread(new DismissProgressRunnable2(this));
                // 後面的就不做了
                return;
            } else {
                this.message.what = 0;
                this.message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A thrown AppException is sent as what -1 with the exception as obj.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
    
}
