/*
 * Loads the major department list on a worker thread. The handler gets what 40 with the response
 * on code 0, what 0 with it otherwise, and what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import org.springframework.util.MultiValueMap;

class MajorDepartmentLoader implements Runnable {
	final Handler handler;
	final MultiValueMap params;
	Message message;
	final ActDepartmentSelect activity;
	
	MajorDepartmentLoader(ActDepartmentSelect activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Obtained here, so run only fills it and sends it once to handler.
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			GetMajorDepartmentResp resp = activity.appContext.getHelper().getMajorDepartment(activity.appContext, params);
			if(resp.getCode() == 0){
				message.what = 40;
				message.obj = resp;
			}
			else {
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
