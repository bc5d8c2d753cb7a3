/*
 * Background job for ActStopWorkDateSetting that reads the doctor's suspend-service time via
 * findDoctorSuspendServiceTime and delivers the result to a Handler. A response code of 0 maps to
 * what 50, other codes map to 0, and AppException maps to -1. The response or the exception rides
 * in obj.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindDoctorSuspendServiceTimeResp;

import org.springframework.util.MultiValueMap;

class SuspendServiceTimeTask implements Runnable {

    final ActStopWorkDateSetting activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    SuspendServiceTimeTask(final ActStopWorkDateSetting activity,
            final Handler handler, final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // Obtained at construction; run sets what and obj and sends it once.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FindDoctorSuspendServiceTimeResp resp = activity.appContext.getHelper().findDoctorSuspendServiceTime(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 50;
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
