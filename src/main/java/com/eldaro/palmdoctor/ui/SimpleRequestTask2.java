/*
 * Updates the patient account's hospital for ActPrivateInf off the UI thread and reports back
 * through the handler. A code of 0 posts the response with what 0x09, any other code posts it with
 * what 0, and an AppException posts the exception with what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class SimpleRequestTask2 implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActPrivateInf owner;

    Message message;

    SimpleRequestTask2(ActPrivateInf owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is obtained when the task is built; run() fills it in before sending.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = owner.appContext.getHelper().updatePatientAccountHospital(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x09;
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
        // Reached on every path, so each run sends one message.
        handler.sendMessage(message);
    }

}
