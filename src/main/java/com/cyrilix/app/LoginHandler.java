/*
 * Forwards every message it receives to LoginService.handleLoginMessage, on the thread whose
 * looper it was created with.
 */
package com.cyrilix.app;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	final LoginService service;
	LoginHandler(LoginService service){
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		service.handleLoginMessage(msg);
	}
}
