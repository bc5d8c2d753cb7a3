/*
 * Fetches one page of questionnaires for ActQuestionnaireList off the UI thread and hands the
 * outcome to the handler. A code of 0 sends the response with what 0x4e, any other code sends it
 * with what 0, and an AppException sends it with what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindListByPageResp;

import org.springframework.util.MultiValueMap;

class QuestionnaireListTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActQuestionnaireList owner;

    Message message;

    QuestionnaireListTask(ActQuestionnaireList owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is taken from the handler at construction; run() fills it in and sends it.
        this.message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FindListByPageResp resp = owner.appContext.getHelper().findQuestionnaireListByPage(owner.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 0x4e;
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
        // Both the success path and the failure path end in this single send.
        handler.sendMessage(message);
    }

}
