/*
 * Runnable that runs the net visit prepare-order request and reports the response or error to the
 * handler through one message obtained at construction.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;

import org.springframework.util.MultiValueMap;

class NetVisitPrepareOrderTask implements Runnable {
	final ActRequestNetVisit visit;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	NetVisitPrepareOrderTask(ActRequestNetVisit act, Handler h,
			MultiValueMap params) {
		this.visit = act;
		this.handler = h;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			final LaunchPrepareOrderResp prepareOrder = visit.appContext.getHelper().launchPrepareOrder(
					visit.appContext, this.params);
			// A zero code becomes what 95; a nonzero code becomes what 0 and an AppException
			// becomes what -1, each with its object in obj.
			if (prepareOrder.getCode() == 0) {
				message.what = 95;
				message.obj = prepareOrder;
			} else {
				message.what = 0;
				message.obj = prepareOrder;
			}

		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		handler.sendMessage(message);
	}
}
