/*
 * Loads one order with findOrder using params and posts one Message to handler. The Message
 * carries what 104 and the FindOrderResp when its code is 0, what 0 and the response for any other
 * code, or what -1 and the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class ReviewConsultFindOrderTask implements Runnable {

    Message message;

    final ActOrderDetailReviewConsult consultScreen;
    final Handler handler;
    final MultiValueMap params;

    ReviewConsultFindOrderTask(ActOrderDetailReviewConsult screen, Handler handler,
                               MultiValueMap params) {
        this.consultScreen = screen;
        this.handler = handler;
        this.params = params;
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FindOrderResp resp = consultScreen.appContext.getHelper().findOrder(
                    consultScreen.appContext, params);
            // obj holds the response in both branches, so the handler can read it whether or not
            // the code was 0; only what tells the branches apart.
            if (resp.getCode() == 0) { // 执行成功
                message.what = 104;
                message.obj = resp;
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
