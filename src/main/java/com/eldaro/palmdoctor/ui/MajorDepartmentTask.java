/*
 * Fetches the major departments for ActQuestionnaireList off the UI thread and reports back
 * through the handler. A code of 0 yields what 0x28 with the response, any other code yields what
 * 0 with the response, and an AppException yields what -1 with the exception as obj.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import org.springframework.util.MultiValueMap;

class MajorDepartmentTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActQuestionnaireList owner;

    Message message;

    MajorDepartmentTask(ActQuestionnaireList owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // Obtained when the task is built; run() fills in what and obj before sending.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetMajorDepartmentResp resp = owner.appContext.getHelper().getMajorDepartment(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x28;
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
        // Reached after both success and failure, so the handler always gets exactly one message.
        handler.sendMessage(message);
    }

}
