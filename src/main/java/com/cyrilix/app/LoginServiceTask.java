/*
 * Runs login through the static LoginService.appContext helper on a worker thread and reports
 * through the handler with the same what values as the splash login: 4 with the response when its
 * code is 0, 0 otherwise, and -1 with the AppException.
 */
package com.cyrilix.app;

import android.os.Handler;
import android.os.Message;

import com.eldaro.palmdoctor.beans.LoginResp;

import org.springframework.util.MultiValueMap;

class LoginServiceTask implements Runnable {
	final LoginService service;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	LoginServiceTask(LoginService service, Handler handler, MultiValueMap params) {
		this.service = service;
		this.handler = handler;
		this.params = params;
		message = handler.obtainMessage();
	}
	@Override
	public void run() {
		LoginResp resp;
		try {
			resp = LoginService.appContext.getHelper().login(LoginService.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 4;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException le) {
			le.printStackTrace();
			message.what = -1;
			message.obj = le;
		} 
		// No dialog is involved here; a throwable other than AppException leaves run() before this
		// send, so no message arrives.
		handler.sendMessage(message);
	}
}
