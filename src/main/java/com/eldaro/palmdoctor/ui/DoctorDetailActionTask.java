/*
 * Calls appendResponseAccount for ActDoctorDetail on a worker thread and reports through the
 * Handler: what=89 with the response on code 0, what=0 with the response on any other code,
 * what=-1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class DoctorDetailActionTask implements Runnable {
	final ActDoctorDetail owner;
	final Handler handler;
	Message message;
	final MultiValueMap params;
	
	DoctorDetailActionTask(ActDoctorDetail owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		// Taken from the handler up front; run fills in what and obj and sends it once.
		message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			SimpleResp response = owner.appContext.getHelper().appendResponseAccount(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 89;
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
