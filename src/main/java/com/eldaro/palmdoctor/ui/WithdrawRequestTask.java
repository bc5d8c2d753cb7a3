/*
 * Sends a withdraw-cash record through the app helper using the given params and reports the
 * outcome to the withdraw screen's handler as one Message. The Message carries what 127 with the
 * response when the code is 0, what 0 with the response for any other code, and what -1 with the
 * exception on an AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class WithdrawRequestTask implements Runnable {
    Message message;
    final MultiValueMap params;
    final ActWithdraw withdraw;
    final Handler handler;

    WithdrawRequestTask(ActWithdraw withdraw, Handler handler, MultiValueMap params) {
        this.withdraw = withdraw;
        this.handler = handler;
        this.params = params;
        // The single Message is taken here, so each task instance serves one run.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            SimpleResp resp = withdraw.appContext.getHelper().addWithdrawCashRecord(withdraw.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 127;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        handler.sendMessage(message);
    }
}
