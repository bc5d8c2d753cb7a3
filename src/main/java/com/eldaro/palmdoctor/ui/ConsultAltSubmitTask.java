/*
 * Calls refuseOrder with the given params and reports back to the handler in one Message. The what
 * field is 98 for response code 0, 0 for any other code, and -1 on AppException. obj carries the
 * response or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class ConsultAltSubmitTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	ConsultAltSubmitTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		// Obtained from this handler at construction, so the Message already targets it before run
		// fills what and obj.
		this.message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = consult.appContext.getHelper().refuseOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 98;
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
		// Reached after either branch and after the catch, so the handler's thread receives the
		// outcome of every completed call.
		handler.sendMessage(message);
	}

}
