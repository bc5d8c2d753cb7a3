/*
 * Background task for ActUnionMember that calls removeDoctorFromConjoinedTwins with params and
 * posts one Handler message: what 23 and the response on code 0, what 0 and the response
 * otherwise, and what -1 and the AppException on failure.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class UnionMemberQueryRequest implements Runnable {

	final ActUnionMember activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	UnionMemberQueryRequest(ActUnionMember act, Handler handler, MultiValueMap params) {
		activity = act;
		this.handler = handler;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp bean = activity.appContext.getHelper().removeDoctorFromConjoinedTwins(activity.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 23;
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
