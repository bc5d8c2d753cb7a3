/*
 * Calls findOrder for the operation screen and posts one Message to the handler. what is 104 on
 * response code 0, 0 on any other code, and -1 when an AppException is thrown. obj holds the
 * FindOrderResp or the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class OperationFindOrderTask implements Runnable {
	final ActOrderDetailRequestOperation operation;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	OperationFindOrderTask(ActOrderDetailRequestOperation operation, Handler handler, MultiValueMap params) {
		this.operation = operation;
		this.handler = handler;
		this.params = params;
		// The handler provides this Message up front, so it is already bound to that handler when
		// run sets its fields.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			FindOrderResp resp = operation.appContext.getHelper().findOrder(operation.appContext, params);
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
		// Sent after both branches and after the catch, so the handler is told the result either
		// way.
		handler.sendMessage(message);
	}
}
