/*
 * Background task for ActUnionMemberSelect that fetches the member list with params and posts one
 * Handler message: what 45 and the response on code 0, what 0 and the response otherwise, and what
 * -1 and the AppException if the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindConjoinedTwinsMemberResp;

import org.springframework.util.MultiValueMap;

class UnionMemberSelectRequest implements Runnable {

	final ActUnionMemberSelect select;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	UnionMemberSelectRequest(ActUnionMemberSelect act, Handler handler, MultiValueMap params) {
		select = act;
		this.handler = handler;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			FindConjoinedTwinsMemberResp bean = select.appContext.getHelper().findConjoinedTwinsMember(select.appContext, params);
			if (bean.getCode() == 0) {
				message.what = 45;
				message.obj = bean;
			} else {
				message.what = 0;
				message.obj = bean;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		} finally {
			// The finally block queues the refresh-complete task for success, error codes and a
			// caught AppException alike. If an unchecked exception escapes, it still runs, but no
			// message is sent.
			select.runOnUiThread(new UnionMemberSelectRefreshCompleteTask(this));
		}
		handler.sendMessage(message);
	}
	
}
