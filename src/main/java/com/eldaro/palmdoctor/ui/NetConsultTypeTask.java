/*
 * Sends a close-order request for the net-consult screen through the owner's appContext helper and
 * reports the outcome to the given Handler as one Message, carrying the requested type back on
 * success.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class NetConsultTypeTask implements Runnable {

    final ActOrderDetailNetConsult owner;
    final Handler handler;
    final MultiValueMap params;
    Message message;

    NetConsultTypeTask(ActOrderDetailNetConsult paramActOrderDetailNetConsult, Handler paramHandler, MultiValueMap paramMultiValueMap) {
        this.owner = paramActOrderDetailNetConsult;
        this.handler = paramHandler;
        this.params = paramMultiValueMap;
        // Obtained once here, so each instance sends exactly one message; create a new task per
        // request.
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp req = owner.appContext.getHelper().closeOrder(owner.appContext, this.params);
            // Code 0 gives what 91 and any other code gives what 0, with the SimpleResp in obj
            // either way.
            if (req.getCode() == 0) {
                this.message.what = 91;
                this.message.obj = req;
                // The first "type" value must be a numeric string: "2" gives arg1 2, while a
                // missing or non-numeric value makes parseInt throw, which escapes run with no
                // message sent.
                this.message.arg1 = Integer.parseInt((String) this.params.getFirst("type"));
            } else {
                this.message.what = 0;
                this.message.obj = req;
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A thrown AppException becomes what -1 with the exception in obj.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
