/*
 * Runnable that places a hospital-record order through the helper with the given parameters and
 * reports the outcome to the handler in one message.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;

import org.springframework.util.MultiValueMap;

class HospitalRecordOrderTask2 implements Runnable {
	final ActRequestHospitalRecord record;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	HospitalRecordOrderTask2(ActRequestHospitalRecord act, Handler h,
			MultiValueMap params) {
		this.record = act;
		this.handler = h;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			final LaunchOrderResp order = record.appContext.getHelper().launchOrder(
					record.appContext, this.params);
			// Code 0 sends what 94 with the order; any other code sends what 0 with the order, and
			// an AppException sends what -1 with the exception.
			if (order.getCode() == 0) {
				message.what = 94;
				message.obj = order;
			} else {
				message.what = 0;
				message.obj = order;
			}

		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		handler.sendMessage(message);
	}
}
