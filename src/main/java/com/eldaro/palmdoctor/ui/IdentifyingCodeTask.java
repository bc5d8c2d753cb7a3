/*
 * Requests an identifying code for the ActRegister screen off the UI thread and hands the outcome
 * to the handler as one Message. A code of 0 sends the response with what 0x3, any other code
 * sends it with what 0, and an AppException is sent with what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;

import org.springframework.util.MultiValueMap;

class IdentifyingCodeTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActRegister owner;

    Message message;

    IdentifyingCodeTask(ActRegister owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is taken from the handler when the task is built, and run() only fills it
        // in.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetIdentifyingCodeResp resp = owner.appContext.getHelper().getIdentifyingCode(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x3;
                message.obj = resp;
            } else {
                message.what = 0x0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // Sending is the only step after the try, so exactly one message reaches the handler on
        // every path.
        handler.sendMessage(message);
    }

}
