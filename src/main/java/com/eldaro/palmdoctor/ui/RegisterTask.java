/*
 * Submits a registration for ActRegister off the UI thread and reports the result through the
 * handler. A code of 0 gives what 0x05 with the response, any other code gives what 0 with the
 * response, and an AppException gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.RegisterResp;

import org.springframework.util.MultiValueMap;

class RegisterTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActRegister owner;

    Message message;

    RegisterTask(ActRegister owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message comes from the handler at construction, and run() fills it in.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            RegisterResp resp = owner.appContext.getHelper().register(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x05;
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
        // The one send shared by every branch.
        handler.sendMessage(message);
    }

}
