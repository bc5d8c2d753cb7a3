/*
 * Fetches one page of doctors through the app helper and reports the outcome to the handler as a
 * Message: what 51 with the response when the code is 0, what 0 with the response otherwise, and
 * what -1 with the AppException. Before that message is sent, it posts CompleteRefreshRunnable to
 * the UI thread so the list leaves its refresh state.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

class GetDoctorListTask implements Runnable {
    Message message;
    final MultiValueMap params;
    final FragmentAllDoctor fragment;
    final Handler handler;

    GetDoctorListTask(FragmentAllDoctor fragment, Handler handler, MultiValueMap params) {
        this.fragment = fragment;
        this.handler = handler;
        this.params = params;
        message = handler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            DoctorFindListByPageResp resp = fragment.appContext.getHelper().findDoctorListByPage(fragment.appContext, params);

            if (resp.getCode() == 0) {
                message.what = 51;
                message.obj = resp;
            } else {
                message.what = 0;
                message.obj = resp;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        } finally {
            // The refresh is ended only while the fragment reports a valid activity to post to.
            if(!fragment.isActivityInvalid()) {
                fragment.getActivity().runOnUiThread(new CompleteRefreshRunnable(this));
            }
        }
        // Sent after the finally block, so the post that ends the refresh is queued before the
        // handler gets the result.
        handler.sendMessage(message);
    }
}
