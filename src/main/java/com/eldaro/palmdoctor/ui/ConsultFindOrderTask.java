/*
 * Calls findOrder with the given params and posts the outcome to the handler as one Message. what
 * is 104 when the response code is 0, 0 for any other code, and -1 when an AppException is thrown.
 * obj holds the FindOrderResp or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class ConsultFindOrderTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	ConsultFindOrderTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		// Taken from the handler's message pool here, so the Message is bound to that handler
		// before run fills it.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			FindOrderResp resp = consult.appContext.getHelper().findOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 104;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch(AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// Sent after both branches and after the catch, so the handler sees a result either way.
		handler.sendMessage(message);
	}
}
