/*
 * Background job for ActStopWorkDateSetting that saves the doctor's suspend-service time via
 * setDoctorSuspendServiceTime and reports to a Handler. It uses what 27 when the SimpleResp code
 * is 0, what 0 for other codes, and what -1 on AppException. obj holds the response or the
 * exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class StopWorkSettingTask implements Runnable {

    final ActStopWorkDateSetting activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    StopWorkSettingTask(final ActStopWorkDateSetting activity,
            final Handler handler, final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // Obtained once, so each instance yields one message.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = activity.appContext.getHelper().setDoctorSuspendServiceTime(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 27;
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
