/*
 * Background job that fetches one page of doctors through the app helper and reports to a Handler.
 * It sends what 51 with the response on code 0, what 0 with the response on any other code, and
 * what -1 with the exception on AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

class DoctorListTask2 implements Runnable {

    final ActSelfSelect activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    DoctorListTask2(final ActSelfSelect activity,final Handler handler,final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            DoctorFindListByPageResp resp = activity.appContext.getHelper().findDoctorListByPage(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 51;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        } finally {
            // The finally block posts RefreshCompleteRunnable3 to the UI thread on every path, so
            // the pull-to-refresh indicator stops even on failure. The post happens before the
            // result message is sent.
            activity.runOnUiThread(new RefreshCompleteRunnable3(this));
        }
        handler.sendMessage(message);
    }
}
