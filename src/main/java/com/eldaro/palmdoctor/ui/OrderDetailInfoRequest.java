/*
 * Cancels the order through the app helper and posts the outcome to the Handler. Code 0 sends what
 * 90, any other code sends what 0, and both carry the SimpleResp; an AppException sends what -1
 * with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class OrderDetailInfoRequest implements Runnable {

	Message message;
	final ActOrderDetailClinicAsk activity;
	final Handler handler;
	final MultiValueMap params;
	
	OrderDetailInfoRequest(ActOrderDetailClinicAsk activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// One Message per instance, obtained here and sent at the end of run.
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().cancelOrder(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 90;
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
