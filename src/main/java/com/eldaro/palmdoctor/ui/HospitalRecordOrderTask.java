/*
 * Runs one order lookup for the hospital-record detail screen through the owner's appContext
 * helper and reports the outcome to the given Handler as one Message, processed on that Handler's
 * thread.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class HospitalRecordOrderTask implements Runnable {

    final ActOrderDetailHospitalRecord owner;
    final Handler handler;
    final MultiValueMap params;
    Message message;

    HospitalRecordOrderTask(ActOrderDetailHospitalRecord paramActOrderDetailHospitalRecord, Handler paramHandler, MultiValueMap paramMultiValueMap) {
        this.owner = paramActOrderDetailHospitalRecord;
        this.handler = paramHandler;
        this.params = paramMultiValueMap;
        // Obtained once here, so each instance sends exactly one message; a fresh task is needed
        // for every lookup.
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
            // call still produces a message.
            this.message.what = -1;
            this.message.obj = e;
        }
        this.handler.sendMessage(this.message);
    }
}
