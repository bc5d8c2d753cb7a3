/*
 * Fetches a doctor's basic information on a worker thread and reports it to the handler: what 59
 * with the response on code 0, what 0 with the response on other codes, and what -1 with the
 * AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;

import org.springframework.util.MultiValueMap;

class DoctorBaseInfoLoader implements Runnable {
	final Handler handler;
	final MultiValueMap params;
	Message message;
	final ActDoctorDetail activity;
	
	DoctorBaseInfoLoader(ActDoctorDetail activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Obtained up front so the message already targets handler.
		message = handler.obtainMessage();
	}
	@Override
	public void run() {
		try {
			GetDoctorBaseInfoResp resp = activity.appContext.getHelper().getDoctorBaseInfo(activity.appContext, params);
			if(resp.getCode() == 0) {
				message.what = 59;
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
