/*
 * Background job that submits a follow-up plan task item through the helper's
 * addFollowupPlanTaskItemUsed and reports the outcome to a Handler. The reply is what 67 when the
 * response code is 0, what 0 for other codes, and what -1 when AppException is thrown. obj carries
 * the response or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedAddResp;

import org.springframework.util.MultiValueMap;

class FollowupAddTask implements Runnable {

    final ActSendReviewTask activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    FollowupAddTask(final ActSendReviewTask activity,final Handler handler, final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // A single Message is taken from the handler at construction, so one instance produces
        // exactly one reply.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FollowupplantaskitemusedAddResp resp = activity.appContext.getHelper().addFollowupPlanTaskItemUsed(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 67;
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
