/*
 * Background task that submits a prepared order with params through the app helper and posts one
 * Handler message: what 101 and the response on code 0, what 0 and the response for any other
 * code, and what -1 and the AppException if the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class SystemSelectSimpleRequest implements Runnable{
	
	final ActSystemSelect activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	SystemSelectSimpleRequest(ActSystemSelect activity,
			Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}
	
	public void run() {
		try {
			SimpleResp bean = activity.appContext.getHelper().submitPrepareOrder(activity.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 101;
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
