/*
 * Fetches the department list for ActQuestionnaireList off the UI thread and hands the outcome to
 * the handler as one Message. The handler tells the outcomes apart by what: 0x26 carries the
 * response when its code is 0, 0 carries it for any other code, and -1 carries the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;

import org.springframework.util.MultiValueMap;

class DepartmentListTask3 implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActQuestionnaireList owner;

    Message message;

    DepartmentListTask3(ActQuestionnaireList owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is taken when the task is built; run() only fills it in and sends it.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetDepartmentListResp resp = owner.appContext.getHelper().getDepartmentList(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x26;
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
        handler.sendMessage(message);
    }

}
