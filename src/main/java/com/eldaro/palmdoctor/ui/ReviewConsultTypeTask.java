/*
 * Calls closeOrder with params and posts one Message to handler. When the code is 0, the Message
 * carries what 91, the response and the request's type in arg1. For any other code it carries what
 * 0 and the response, and if the call throws it carries what -1 and the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class ReviewConsultTypeTask implements Runnable {

    Message message;

    final ActOrderDetailReviewConsult consultScreen;
    final Handler handler;
    final MultiValueMap params;

    ReviewConsultTypeTask(ActOrderDetailReviewConsult screen, Handler handler, MultiValueMap params) {
        this.consultScreen = screen;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = consultScreen.appContext.getHelper().closeOrder(
                    consultScreen.appContext, params);
            if (resp.getCode() == 0) { // 执行成功
                message.what = 91;
                message.obj = resp;
                // type must be a numeric string in params; for example, "2" gives arg1 2. A
                // missing or non-numeric value throws outside the catch, so no message is sent.
                int transferType = Integer.parseInt((String) params.getFirst("type"));
                message.arg1 = transferType;
            } else { // 发生异常
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        this.handler.sendMessage(message);
    }
}
