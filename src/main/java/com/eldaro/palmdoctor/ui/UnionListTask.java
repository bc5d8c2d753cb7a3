/*
 * Sends doctorSureJoinConjoinedTwins through the app helper and posts the outcome to the handler:
 * what 21 with the response and the request's status value in arg1 on a zero code, what 0 with the
 * response on any other code, what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * 病友圈请求任务
 * 
 */
class UnionListTask implements Runnable {

	final ActOrderListUnion union;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	UnionListTask(ActOrderListUnion union, android.os.Handler handler, MultiValueMap params) {
		this.union = union;
		this.handler = handler;
		this.params = params;
		// Taken from the handler once, so the message already targets it and run only fills in its
		// fields.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = this.union.appContext.getHelper().doctorSureJoinConjoinedTwins(this.union.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 21;
				this.msg.obj = resp;
				// The status parameter must be stored as a String holding an integer; example: "1"
				// puts 1 in arg1.
				this.msg.arg1 = Integer.parseInt((String) this.params.getFirst("status"));
			} else {
				this.msg.what = 0;
				this.msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			this.msg.what = -1;
			this.msg.obj = e;
		}
		this.handler.sendMessage(this.msg);
	}
}
