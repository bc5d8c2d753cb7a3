/*
 * Background job for ActAddPhoto that fetches an order's image list via findOrderImgList and
 * reports to a Handler. It sends what 105 with the response when the code is 0, what 0 with the
 * response otherwise, and what -1 with the exception on AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderImgListResp;

import org.springframework.util.MultiValueMap;

class OrderImageListTask implements Runnable {

    final ActAddPhoto activity;
    final Handler handler;
    Message message;
    final MultiValueMap params;

    OrderImageListTask(final ActAddPhoto activity, final Handler handler,
            final MultiValueMap params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
        // One Message per instance, filled and sent at the end of run.
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            FindOrderImgListResp resp = activity.appContext.getHelper().findOrderImgList(activity.appContext, params);
            if (resp.getCode() == 0) {
                message.what = 105;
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
