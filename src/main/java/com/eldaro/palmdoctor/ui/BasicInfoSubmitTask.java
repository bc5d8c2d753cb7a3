/*
 * Sends the doctor's basic info update on a worker thread and posts one Message to the Handler:
 * what=33 on response code 0, what=0 for other codes (each with the response), or what=-1 with the
 * caught AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class BasicInfoSubmitTask implements Runnable {
	final ActDoctorModifyBasicInf owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	BasicInfoSubmitTask(ActDoctorModifyBasicInf owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			SimpleResp response = owner.appContext.getHelper().updateDoctorBaseinfo(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 33;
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
		// Reached for all three outcomes, so the handler gets a reply whether the call succeeded,
		// returned an error code or threw AppException.
		handler.sendMessage(message);	
	}

}
