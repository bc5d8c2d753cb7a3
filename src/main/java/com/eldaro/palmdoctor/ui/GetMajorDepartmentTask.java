/*
 * Fetches the major departments through the app helper using the given params and reports the
 * outcome to the handler as one Message. The Message carries what 40 with the response when the
 * code is 0, what 0 with the response for any other code, and what -1 with the exception on an
 * AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import org.springframework.util.MultiValueMap;

class GetMajorDepartmentTask implements Runnable {
    final MultiValueMap params;
    Message message;
    final FragmentAllDoctor fragment;
    final Handler handler;

    GetMajorDepartmentTask(FragmentAllDoctor fragment, Handler handler, MultiValueMap params) {
        this.fragment = fragment;
        this.handler = handler;
        this.params = params;
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            GetMajorDepartmentResp resp = fragment.appContext.getHelper().getMajorDepartment(fragment.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 40;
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
        // Reached after success, a non-zero code and an AppException alike.
        handler.sendMessage(message);
    }
}
