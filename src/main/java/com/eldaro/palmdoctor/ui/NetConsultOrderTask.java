/*
 * Runs one order lookup for the net-consult detail screen through the owner's appContext helper
 * and reports the outcome to the given Handler as one Message, processed on that Handler's thread.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class NetConsultOrderTask implements Runnable {

    final ActOrderDetailNetConsult owner;
    final Handler handler;
    final MultiValueMap params;
    Message message;

    NetConsultOrderTask(ActOrderDetailNetConsult paramActOrderDetailNetConsult, Handler paramHandler, MultiValueMap paramMultiValueMap) {
        this.owner = paramActOrderDetailNetConsult;
        this.handler = paramHandler;
        this.params = paramMultiValueMap;
        // Obtained once here, so each instance sends exactly one message; create a new task for
        // every lookup.
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FindOrderResp req = owner.appContext.getHelper().findOrder(owner.appContext, this.params);
            // Code 0 gives what 104 and any other code gives what 0, with the FindOrderResp in obj
            // either way.
            if (req.getCode() == 0) {
                this.message.what = 104;
                this.message.obj = req;
            } else {
                this.message.what = 0;
                this.message.obj = req;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A thrown AppException is reported as what -1 with the exception in obj, so a failed
            // call still yields a message.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
