/*
 * Submits the password change through the app helper and posts the outcome to the Handler. Code 0
 * gives what 8, any other code gives what 0, and both carry the SimpleResp; an AppException gives
 * what -1 carrying the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class ModifyPasswordRequest implements Runnable {

	Message message;
	final ActModifyPassword activity;
	final Handler handler;
	final MultiValueMap params;
	
	ModifyPasswordRequest(ActModifyPassword activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// One Message per instance, obtained here and sent once at the end of run.
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().updatePassword(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 8;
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
