/*
 * Loads the province list through the app helper's getProvinceList with the given parameters and
 * reports the outcome to the Handler as one Message. A GetProvinceListResp with code 0 is sent as
 * what=41, any other code as what=0 with the same response, and an AppException as what=-1 with
 * the exception. The Message is obtained in the constructor and sent on every path.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;

import org.springframework.util.MultiValueMap;

class SelfSelectProvinceRunnable implements Runnable{

    final ActSelfSelect activity;
    Message message;
    final Handler handler;
    final MultiValueMap params;

    SelfSelectProvinceRunnable(ActSelfSelect ass, Handler handler, MultiValueMap params) {
        this.activity=ass;
        this.handler=handler;
        this.params=params;
        this.message=handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetProvinceListResp resp= this.activity.appContext.getHelper().getProvinceList(this.activity.appContext,this.params);
            if(resp.getCode()==0){
                this.message.what=41;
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
