/*
 * Requests a verification code for the mobile-change screen through the app helper and posts the
 * result to the Handler. Code 0 sends what 3, any other code sends what 0, and both carry the
 * GetIdentifyingCodeResp; an AppException sends what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;

import org.springframework.util.MultiValueMap;

class ModifyMobileIdentifyingCodeRequest implements Runnable {

	Message message;
	final ActModifyMobile activity;
	final Handler handler;
	final MultiValueMap params;
	
	ModifyMobileIdentifyingCodeRequest(ActModifyMobile activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// The Message is taken from the target Handler at construction and sent once, so one
		// instance covers one call.
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			GetIdentifyingCodeResp resp = activity.appContext.getHelper().getIdentifyingCode(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 3;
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
