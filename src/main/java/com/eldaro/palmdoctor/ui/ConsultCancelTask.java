/*
 * Runs ActOrderDetailRequestConsult's cancel request on a worker thread and reports the outcome to
 * that screen's handler as one Message. The what field decides the type of obj: a SimpleResp for
 * 90 and 0, an AppException for -1. run touches the handler only through sendMessage, so the
 * result is handled on the handler's own thread.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls cancelOrder. The handler must check what before casting obj: 90 is success, 0 means a
 * non-zero code, -1 means an AppException.
 */
class ConsultCancelTask implements Runnable {
	final ActOrderDetailRequestConsult consult;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	ConsultCancelTask(ActOrderDetailRequestConsult consult, Handler handler, MultiValueMap params) {
		this.consult = consult;
		this.handler = handler;
		this.params = params;
		// Obtained up front, so one task sends at most one Message.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = consult.appContext.getHelper().cancelOrder(consult.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 90;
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
		// Reached after both the response path and the AppException path, so each of them sends
		// this task's single Message.
		handler.sendMessage(message);
	}
}
