/*
 * Background job that calls the helper's getMajorDepartment with the given params and returns the
 * outcome through a Handler. It uses what 40 on response code 0, what 0 on any other code, and
 * what -1 on AppException. obj carries whichever object was produced.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import org.springframework.util.MultiValueMap;

class ProvinceRequestTask implements Runnable {

    final ActSystemSelect activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    ProvinceRequestTask(final ActSystemSelect activity, final Handler handler,
            final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // Taken from the handler up front, so run needs no handler lookup and sends exactly this
        // Message.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetMajorDepartmentResp resp = activity.appContext.getHelper().getMajorDepartment(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 40;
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
