/*
 * Fetches one page of questionnaire search results for ActQuestionnareSearch off the UI thread and
 * reports back through the handler. It uses the same helper call and the same what 0x4e as the
 * list task; any other code gives what 0, and an AppException gives what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindListByPageResp;

import org.springframework.util.MultiValueMap;

class QuestionnaireSearchTask implements Runnable {

    final MultiValueMap params;
    final Handler handler;
    final ActQuestionnareSearch owner;

    Message message;

    QuestionnaireSearchTask(ActQuestionnareSearch owner, Handler handler, MultiValueMap params) {
        this.owner = owner;
        this.handler = handler;
        this.params = params;
        // The message is obtained when the task is built; run() only sets its fields.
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
        // Every path reaches this single send.
        handler.sendMessage(message);
    }

}
