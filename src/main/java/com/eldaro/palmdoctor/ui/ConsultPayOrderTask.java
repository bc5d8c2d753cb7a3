/*
 * Calls createPayOrder with the given params and reports to the handler in one Message. what is
 * 120 for response code 0, 0 for any other code, and -1 on AppException. obj holds the
 * CreatePayOrderResp or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.CreatePayOrderResp;

import org.springframework.util.MultiValueMap;

class ConsultPayOrderTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	final Handler handler;
	Message message;
	
	ConsultPayOrderTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		// The handler supplies the Message here, so it already targets that handler when run sets
		// what and obj.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			CreatePayOrderResp resp = consult.appContext.getHelper().createPayOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 120;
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
		// Posted after either branch or the catch, so the handler always learns how the call
		// ended.
		handler.sendMessage(message);
	}

}
