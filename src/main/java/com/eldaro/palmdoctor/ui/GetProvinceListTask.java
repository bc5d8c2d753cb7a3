/*
 * Fetches the province list through the app helper using the given params and reports the outcome
 * to the handler as one Message. The Message carries what 41 with the response when the code is 0,
 * what 0 with the response for any other code, and what -1 with the exception on an AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;

import org.springframework.util.MultiValueMap;

class GetProvinceListTask implements Runnable {
    final MultiValueMap params;
    Message message;
    final FragmentAllDoctor fragment;
    final Handler handler;

    GetProvinceListTask(FragmentAllDoctor fragment, Handler handler, MultiValueMap params) {
        this.fragment = fragment;
        this.handler = handler;
        this.params = params;
        // The single Message is taken here, so each task instance serves one run.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetProvinceListResp resp = fragment.appContext.getHelper().getProvinceList(fragment.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 41;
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
