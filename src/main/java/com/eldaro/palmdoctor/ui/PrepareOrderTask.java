/*
 * Places a prepare-order request for ActRequestClinicAsk off the UI thread and hands the result to
 * the handler. A code of 0 posts the response with what 0x5f, any other code posts it with what 0,
 * and an AppException posts the exception with what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;

import org.springframework.util.MultiValueMap;

class PrepareOrderTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActRequestClinicAsk owner;

    Message message;

    PrepareOrderTask(ActRequestClinicAsk owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is obtained when the task is built, so run() only sets what and obj.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            LaunchPrepareOrderResp resp = owner.appContext.getHelper().launchPrepareOrder(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x5f;
                message.obj = resp;
            } else {
                message.what = 0x00;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // Every path ends in this one send.
        handler.sendMessage(message);
    }

}
