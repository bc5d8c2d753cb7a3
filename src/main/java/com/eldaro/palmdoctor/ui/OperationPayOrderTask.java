package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.CreatePayOrderResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls createPayOrder for the operation screen and reports to the handler in one Message. what is
 * 120 for response code 0, 0 for any other code, and -1 on AppException. obj holds the
 * CreatePayOrderResp or the exception.
 */
class OperationPayOrderTask implements Runnable {
	final ActOrderDetailRequestOperation operation;
	final MultiValueMap params;
	final Handler handler;
	Message message;
	
	OperationPayOrderTask(ActOrderDetailRequestOperation operation, Handler handler, MultiValueMap params) {
		this.operation = operation;
		this.handler = handler;
		this.params = params;
		// Obtained at construction from the handler, so the Message targets it before run fills
		// what and obj.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			CreatePayOrderResp resp = operation.appContext.getHelper().createPayOrder(operation.appContext, params);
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
		// Posted after either branch or the catch, so the handler always learns the outcome.
		handler.sendMessage(message);
	}

}
