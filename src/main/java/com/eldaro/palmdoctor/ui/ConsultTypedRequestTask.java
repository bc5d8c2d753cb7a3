/*
 * Calls closeOrder with the given params and reports to the handler in one Message. On response
 * code 0, what is 91 and the request type is copied into arg1. Any other code gives what 0, and an
 * AppException gives -1. obj carries the response or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class ConsultTypedRequestTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	ConsultTypedRequestTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = consult.appContext.getHelper().closeOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				// On success the first "type" value in params must be a String of decimal digits;
				// for example "2" becomes arg1 = 2 for the handler to branch on.
				message.what = 91;
				message.obj = resp;
				// hand the request type back to the handler
				message.arg1 = Integer.parseInt((String) params.getFirst("type"));
			} else {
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
