/*
 * Requests an identifying code through the app helper's getIdentifyingCode with the given
 * parameters and reports the outcome to the Handler as one Message. A GetIdentifyingCodeResp with
 * code 0 is sent as what=3, any other code as what=0 with the same response, and an AppException
 * as what=-1 with the exception. The Message is obtained in the constructor and sent at the end of
 * run on every path.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;

import org.springframework.util.MultiValueMap;

class ResetPwdIdentifyingCodeRunnable implements Runnable {

    final  ActResetPwd activity;
    Message message;
    final Handler handler;
    final MultiValueMap params;

    ResetPwdIdentifyingCodeRunnable(ActResetPwd rp, Handler handler, MultiValueMap map) {
        this.activity=rp;
        this.handler=handler;
        this.params=map;
        this.message=handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetIdentifyingCodeResp resp= this.activity.appContext.getHelper().getIdentifyingCode(this.activity.appContext,this.params);
            if(resp.getCode()==0){
                this.message.what=3;
                this.message.obj=resp;
            }else{
                this.message.what=0;
                this.message.obj=resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            this.message.what=-1;
            this.message.obj=e;
        }
        this.handler.sendMessage(message);
    }
}
