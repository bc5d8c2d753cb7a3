/*
 * Loads disease data through getDiseases with params and posts one Message to handler. The Message
 * carries what 39 and the GetDiseasesResp when its code is 0, what 0 and the response for any
 * other code, or what -1 and the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDiseasesResp;

import org.springframework.util.MultiValueMap;

/**
 * 加载疾病分类
 */
class PatientDiseaseLoader implements Runnable {

    Message message;

    final ActAddPatient patientScreen;
    final Handler handler;
    final MultiValueMap params;

    PatientDiseaseLoader(ActAddPatient screen, Handler handler, MultiValueMap params) {
        this.patientScreen = screen;
        this.handler = handler;
        this.params = params;
        // The Message is obtained once per instance, so each loader is meant to run a single time;
        // a reload needs a new instance.
        this.message = this.handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetDiseasesResp resp = patientScreen.appContext.getHelper().getDiseases(
                    patientScreen.appContext, params);
            if (resp.getCode() == 0) {// 执行成功
                message.what = 39;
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
