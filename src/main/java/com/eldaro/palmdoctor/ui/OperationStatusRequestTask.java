package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls setOperationDateTime with the given params and reports to the handler in one Message. what
 * is 100 for response code 0, 0 for any other code, and -1 on AppException. obj holds the response
 * or the exception.
 */
class OperationStatusRequestTask implements Runnable {
	final ActOrderDetailRequestOperation operation;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	OperationStatusRequestTask(ActOrderDetailRequestOperation operation, Handler handler, MultiValueMap params) {
		this.operation = operation;
		this.handler = handler;
		this.params = params;
		// Obtained at construction from the handler, so it already targets that handler when run
		// fills it.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = operation.appContext.getHelper().setOperationDateTime(operation.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 100;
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
		// Sent after either branch or the catch, so the handler learns the outcome in every
		// completed case.
		handler.sendMessage(message);
	}
}
