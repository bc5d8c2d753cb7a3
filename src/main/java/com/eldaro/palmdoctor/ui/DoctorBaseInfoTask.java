/*
 * Loads the doctor's base info for ActDoctorModifyBasicInf on a worker thread and posts the
 * outcome to the Handler: what=59 with the response when its code is 0, what=0 with the response
 * for other codes, what=-1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;

import org.springframework.util.MultiValueMap;

class DoctorBaseInfoTask implements Runnable {
	final ActDoctorModifyBasicInf owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	DoctorBaseInfoTask(ActDoctorModifyBasicInf owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			GetDoctorBaseInfoResp response = owner.appContext.getHelper().getDoctorBaseInfo(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 59;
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
		// Runs after either the response branch or the AppException branch, so the reply is sent
		// in both cases.
		handler.sendMessage(message);			
	}

}
