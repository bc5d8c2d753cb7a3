/*
 * Background task for ActTag that calls updateTag with params and posts one Handler message: what
 * 126 and the response on code 0, what 0 and the response otherwise, and what -1 and the
 * AppException on failure. The Message comes from the constructor, so each request needs a new
 * instance.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class TagSimpleRequest implements Runnable {

	final ActTag activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	TagSimpleRequest(ActTag act, Handler handler, MultiValueMap params) {
		activity = act;
		this.handler = handler;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp bean = activity.appContext.getHelper().updateTag(activity.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 126;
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
