package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls acceptOrder with the given params and sends the handler one Message. what is 88 for
 * response code 0, 0 for any other code, and -1 on AppException. obj carries the SimpleResp or the
 * exception.
 */
class OperationRecordRequestTask implements Runnable {
	final ActOrderDetailRequestOperation operation;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	OperationRecordRequestTask(ActOrderDetailRequestOperation operation, Handler handler, MultiValueMap params) {
		this.operation = operation;
		this.handler = handler;
		this.params = params;
		// Taken from the handler's pool here, so the Message is bound to that handler before run
		// assigns what and obj.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = operation.appContext.getHelper().acceptOrder(operation.appContext, params);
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
		// Reached on both branches and after the catch, so the handler gets every completed
		// result.
		handler.sendMessage(message);
	}

}
