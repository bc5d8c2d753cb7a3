/*
 * Background task for ActTag that calls addTag with params and posts one Handler message: what 122
 * and the response on code 0, what 0 and the response otherwise, and what -1 and the AppException
 * if the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.TagAddResp;

import org.springframework.util.MultiValueMap;

class TagAddRequest implements Runnable {

	final ActTag activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	TagAddRequest(ActTag act, Handler handler, MultiValueMap params) {
		activity = act;
		this.handler = handler;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			TagAddResp bean = activity.appContext.getHelper().addTag(activity.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 122;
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
