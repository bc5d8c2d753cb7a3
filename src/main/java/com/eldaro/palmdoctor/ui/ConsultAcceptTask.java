/*
 * Performs the accept-order call for a consult screen and reports the outcome to a handler as a
 * Message.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls acceptOrder and posts what 88 on code 0. Any other code gives 0 with the response, and
 * an AppException gives -1.
 */
class ConsultAcceptTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	ConsultAcceptTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		// One Message per instance, so each task runs once.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// The call blocks whichever thread runs this task; the outcome reaches the handler's
			// thread only through the message.
			SimpleResp resp = consult.appContext.getHelper().acceptOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 88;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// The message is sent after either branch, so the handler gets a reply on success, on a
		// nonzero code and on AppException.
		handler.sendMessage(message);
	}

}
