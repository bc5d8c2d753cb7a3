/*
 * Background task that fetches a doctor count for params through the app helper and reports to
 * ActSystemSelect with one Handler message. The message holds what 57 and the response when its
 * code is 0, what 0 and the response for any other code, and what -1 and the AppException if the
 * call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindSystemAssignDoctorsCountResp;

import org.springframework.util.MultiValueMap;

class SystemSelectDoctorCountRequest implements Runnable{
	
	final ActSystemSelect activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	SystemSelectDoctorCountRequest(ActSystemSelect activity,
			Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// The Message is obtained once here and sent once by run, so each request needs a new
		// instance.
		this.message = this.handler.obtainMessage();
	}
	
	public void run() {
		try {
			FindSystemAssignDoctorsCountResp bean = activity.appContext.getHelper().findSystemAssignDoctorsCount(activity.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 57;
				message.obj = bean;
			} else {
				message.what = 0;
				message.obj = bean;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		handler.sendMessage(message);
	}

}
