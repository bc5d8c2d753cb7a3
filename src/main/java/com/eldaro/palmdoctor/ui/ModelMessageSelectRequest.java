/*
 * Sends a follow-up reminder update through the app helper and posts the result to the given
 * Handler. Code 0 yields what 74, any other code yields what 0, and both carry the SimpleResp in
 * obj; an AppException yields what -1 carrying the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class ModelMessageSelectRequest implements Runnable {

	Message message;
	final ActModelMessageSelect activity;
	final Handler handler;
	final MultiValueMap params;
	
	ModelMessageSelectRequest(ActModelMessageSelect activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Obtained here and sent once at the end of run, so create a fresh instance for every
		// request.
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().updateFollowupRemind(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 74;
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
