/*
 * Loads the patient account's hospital data for ActPrivateInf off the UI thread and passes the
 * outcome to the handler. A code of 0 posts the response with what 62, which is decimal unlike the
 * hex codes of the sibling tasks; any other code posts it with 0; an AppException posts it with
 * -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetPatientAccountHospitalResp;

import org.springframework.util.MultiValueMap;

class PatientAccountHospitalTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActPrivateInf owner;

    Message message;

    PatientAccountHospitalTask(ActPrivateInf owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message comes from the handler at construction; run() only sets its fields.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetPatientAccountHospitalResp resp = owner.appContext.getHelper().getPatientAccountHospital(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 62;
                message.obj = resp;
            } else {
                message.what = 0x00;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        // Shared by every branch, so exactly one message is delivered per run.
        handler.sendMessage(message);
    }

}
