package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls passOrder with the given params and sends the handler one Message. what is 96 when the
 * response code is 0, 0 for any other code, and -1 on AppException. obj holds the SimpleResp or
 * the exception.
 */
class NetVisitFetchTask implements Runnable {
	final ActOrderDetailNetVisit netVisit;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	NetVisitFetchTask(ActOrderDetailNetVisit netVisit, Handler handler, MultiValueMap params) {
		this.netVisit = netVisit;
		this.handler = handler;
		this.params = params;
		// Obtained here from the handler, so the Message is bound to it before run assigns what
		// and obj.
		this.message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = netVisit.appContext.getHelper().passOrder(netVisit.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 96;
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
		// Sent after either branch or the catch, so the handler gets the outcome in every
		// completed case.
		handler.sendMessage(message);
	}

}
