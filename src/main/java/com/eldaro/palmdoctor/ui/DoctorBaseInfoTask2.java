/*
 * Runs off the UI thread to fetch a doctor's base info through the app helper, then reports the
 * outcome to the fragment's handler as one Message.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;

import org.springframework.util.MultiValueMap;

class DoctorBaseInfoTask2 implements Runnable {
	final FragmentDoctorUserCenter fragment;
	final Handler handler;
	final MultiValueMap params;
	Message msg;

	DoctorBaseInfoTask2(FragmentDoctorUserCenter fragment, Handler handler, MultiValueMap params) {
		super();
		this.fragment = fragment;
		this.handler = handler;
		this.params = params;
		// The message is taken from the handler's pool when the task is built, so each instance
		// carries a single message for its run.
		msg = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			GetDoctorBaseInfoResp resp = fragment.appContext.getHelper().getDoctorBaseInfo(fragment.appContext, params);
			// Code 0 sends what 59, any other code sends what 0, both with the response attached;
			// a caught AppException sends what -1 with the exception.
			if (resp.getCode() == 0) {
				msg.what = 59;
				msg.obj = resp;
			} else {
				msg.what = 0;
				msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		handler.sendMessage(msg);
	}
}
