/*
 * Background job that asks the helper's getDepartmentList for data and posts the result to a
 * Handler. Code 0 becomes what 38, other codes become what 0, and an AppException becomes what -1.
 * The response or the exception is placed in obj.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;

import org.springframework.util.MultiValueMap;

class MajorDepartmentRequestTask implements Runnable {

    final ActSystemSelect activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    MajorDepartmentRequestTask(final ActSystemSelect activity,
            final Handler handler, final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // The Message is bound to this handler at construction, so the reply always goes to the
        // handler passed in here.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetDepartmentListResp resp = activity.appContext.getHelper().getDepartmentList(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 38;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        handler.sendMessage(message);
    }
}
