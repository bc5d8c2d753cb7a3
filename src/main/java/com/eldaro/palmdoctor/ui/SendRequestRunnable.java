/*
 * Loads the patient's task plan page for FragmentTaskPlanList on a worker thread. It then stops
 * the list's pull-to-refresh on the UI thread through TaskPlanRefreshComplete and delivers the
 * result Message to the fragment's handler.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedFindAllTaskByPatientResp;

import org.springframework.util.MultiValueMap;

/**
 * Fetches one page of task plans: what 68 with the response on code 0, what 0 with the response
 * otherwise, and -1 with the exception.
 */
class SendRequestRunnable implements Runnable {
    Message message;
    final MultiValueMap params;
    final FragmentTaskPlanList fragment;
    final Handler handler;

    SendRequestRunnable(FragmentTaskPlanList fragment, Handler handler, MultiValueMap params) {
        this.fragment = fragment;
        this.handler = handler;
        this.params = params;
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            // The response carries a code that is checked the same way as a SimpleResp: 0 counts
            // as success.
            FollowupplantaskitemusedFindAllTaskByPatientResp resp = fragment.appContext.getHelper().findAllTaskByPatient(fragment.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 68;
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
            // The pull-to-refresh spinner is stopped on the UI thread on every outcome, before the
            // result message. It is skipped when isActivityInvalid() is true.
            if(!fragment.isActivityInvalid()) {
                // runOnUiThread is needed because listView may only be changed on the UI thread,
                // and this code runs on a worker thread.
                fragment.getActivity().runOnUiThread(new TaskPlanRefreshComplete(this));
            }
        }
        handler.sendMessage(message);
    }
}
