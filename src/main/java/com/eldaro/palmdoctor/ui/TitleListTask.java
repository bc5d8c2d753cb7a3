/*
 * Loads the title list for ActDoctorModifyBasicInf on a worker thread and posts the outcome to the
 * Handler: what=42 with the response on code 0, what=0 with it for other codes, what=-1 with the
 * AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetTitleListResp;

import org.springframework.util.MultiValueMap;

class TitleListTask implements Runnable {
	final ActDoctorModifyBasicInf owner;
	final Handler handler;
	Message message;
	final MultiValueMap params;
	
	TitleListTask(ActDoctorModifyBasicInf owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			GetTitleListResp response = owner.appContext.getHelper().getTitleList(owner.appContext, params);
			// Code 0 is the only success value; every other code is forwarded unchanged with
			// what=0.
			if (response.getCode() == 0) {
				message.what = 42;
				message.obj = response;
			} else {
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
