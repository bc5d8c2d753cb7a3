/*
 * Launches an order for ActRequestClinicAsk off the UI thread and reports back through the
 * handler. what is 0x5e with the response when its code is 0, 0 with the response for any other
 * code, and -1 with the AppException when the call fails.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;

import org.springframework.util.MultiValueMap;

class LaunchOrderTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActRequestClinicAsk owner;

    Message message;

    LaunchOrderTask(ActRequestClinicAsk owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is obtained at construction, so run() only fills it in and sends it.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            LaunchOrderResp resp = owner.appContext.getHelper().launchOrder(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x5e;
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
        // Every path ends here, so the handler receives one message per run.
        handler.sendMessage(message);
    }

}
