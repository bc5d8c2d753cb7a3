/*
 * Sends a cancel-order request for the net-visit screen through the owner's appContext helper and
 * reports the outcome to the given Handler as one Message, handled on that Handler's thread.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class NetVisitRequestTask implements Runnable {

    final ActOrderDetailNetVisit owner;
    final Handler handler;
    final MultiValueMap params;
    Message message;

    NetVisitRequestTask(ActOrderDetailNetVisit paramActOrderDetailNetVisit, Handler paramHandler, MultiValueMap paramMultiValueMap) {
        this.owner = paramActOrderDetailNetVisit;
        this.handler = paramHandler;
        this.params = paramMultiValueMap;
        // Obtained once here, so each instance sends exactly one message; build a new task per
        // request.
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp req = owner.appContext.getHelper().cancelOrder(owner.appContext, this.params);
            // Code 0 gives what 90 and any other code gives what 0, with the SimpleResp in obj
            // either way.
            if (req.getCode() == 0) {
                this.message.what = 90;
                this.message.obj = req;
            } else {
                this.message.what = 0;
                this.message.obj = req;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A thrown AppException becomes what -1 with the exception in obj, so the failure
            // still reaches the Handler.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
