/*
 * Submits a prepared order via submitPrepareOrder on a worker thread, then sends one Message to
 * the Handler: what=101 with the response on code 0, what=0 with it for other codes, or what=-1
 * with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class DoctorDetailRequestTask implements Runnable {
	final ActDoctorDetail owner;
	final Handler handler;
	Message message;
	final MultiValueMap params;
	
	DoctorDetailRequestTask(ActDoctorDetail owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			SimpleResp response = owner.appContext.getHelper().submitPrepareOrder(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 101;
				message.obj = response;
			}
			else {
				message.what = 0;
				message.obj = response;
			}
		}
		catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// Sent after the try, so each handled outcome produces exactly one message.
		handler.sendMessage(message);
	}
	
}
