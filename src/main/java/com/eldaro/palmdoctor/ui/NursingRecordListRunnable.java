/*
 * Fetches one page of nursing records through findNursingRecordListByPage and posts the result to
 * the handler. Code 0 sends what 83 and other codes send what 0, each with the response. An
 * AppException sends what -1 with the exception. On every path it also asks the UI thread to end
 * the list's refresh state.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.NursingrecordFindListByPageResp;

import org.springframework.util.MultiValueMap;

class NursingRecordListRunnable implements Runnable {
    final ActPatientInfo activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    NursingRecordListRunnable(ActPatientInfo activity, Handler handler, MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        NursingrecordFindListByPageResp resp;
        try {
            resp = activity.appContext.getHelper().findNursingRecordListByPage(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 83;
                message.obj = resp;
            } else {
                //反馈异常
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        } finally {
            // Because this sits in finally, onRefreshComplete is queued on success, on a failed
            // code and on AppException alike. It is queued before the result message is sent.
            activity.runOnUiThread(new RefreshCompleteRunnable2(this));
        }
        handler.sendMessage(message);
    }
}
