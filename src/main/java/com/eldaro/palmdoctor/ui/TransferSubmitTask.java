/*
 * Calls cancelOrder with params and posts one Message to handler. The Message carries what 90 and
 * the SimpleResp when its code is 0, what 0 and the response otherwise, or what -1 and the
 * AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class TransferSubmitTask implements Runnable {

    Message message;

    final ActOrderDetailRequestTransfer transferScreen;
    final Handler handler;
    final MultiValueMap params;

    TransferSubmitTask(ActOrderDetailRequestTransfer screen, Handler handler, MultiValueMap params) {
        this.transferScreen = screen;
        this.handler = handler;
        this.params = params;
        // The Message is obtained once, so each instance sends exactly one message.
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = transferScreen.appContext.getHelper().cancelOrder(
                    transferScreen.appContext, params);
            // obj holds the response for both codes; only what tells the handler which branch ran.
            if (resp.getCode() == 0) {// 执行成功
                message.what = 90;
                message.obj = resp;
            } else {// 发生异常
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
