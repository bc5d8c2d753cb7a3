/*
 * Submits the prepared order with the selected doctors through the app helper and posts the
 * outcome to the Handler. Code 0 gives what 101, any other code gives what 0, and both carry the
 * SimpleResp; an AppException gives what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class MyDoctorRequest implements Runnable {

	Message message;
	final ActMyDoctor activity;
	final Handler handler;
	final MultiValueMap params;
	
	MyDoctorRequest(ActMyDoctor activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// The Message is obtained up front and sent once, so use a new instance for each
		// submission.
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().submitPrepareOrder(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 101;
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
