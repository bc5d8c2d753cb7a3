/*
 * Submits a nursing record through the app helper on a worker thread and reports the outcome to
 * the owner's Handler as one Message: what=18 on response code 0, what=0 for any other code (both
 * carrying the response), or what=-1 carrying the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class AddNursingRecordTask implements Runnable {
	final ActAddNursingRecord owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	AddNursingRecordTask(ActAddNursingRecord owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;
		// The Message is obtained once here and sent at the end of run, so one instance yields one
		// result message.
		this.message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp response = owner.appContext.getHelper().addPatientNursingRecord(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 18;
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
		handler.sendMessage(message);
	}

}
