/*
 * Sends the refuse request for ActOrderDetailRequestOperation from a worker thread and reports
 * back to that screen's handler through one Message, whose what field decides the type of obj.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls refuseOrder: what 98 on code 0, 0 on other codes, -1 on
 * AppException.
 */
class OperationRefuseTask implements Runnable {
	final ActOrderDetailRequestOperation operation;
	final MultiValueMap params;
	Message message;
	final Handler handler;
	
	OperationRefuseTask(ActOrderDetailRequestOperation operation, Handler handler, MultiValueMap params) {
		this.operation = operation;
		this.handler = handler;
		this.params = params;
		// One Message per instance, so create a new task for each submit.
		this.message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = operation.appContext.getHelper().refuseOrder(operation.appContext, params);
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
		// The result is handled on the handler's thread, so the screen's views are touched only
		// there and never from this worker.
		handler.sendMessage(message);
	}

}
