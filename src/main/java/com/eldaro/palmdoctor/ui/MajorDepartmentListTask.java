/*
 * Requests major departments through getMajorDepartment on a worker thread and passes the result
 * to the Handler: what=40 with the response when its code is 0, what=0 with the response
 * otherwise, what=-1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;

import org.springframework.util.MultiValueMap;

class MajorDepartmentListTask implements Runnable {
	final ActDoctorSelect owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	MajorDepartmentListTask(ActDoctorSelect owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			GetMajorDepartmentResp response = owner.appContext.getHelper()
					.getMajorDepartment(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 40;
				message.obj = response;
			} else {
				message.what = 0;
				message.obj = response;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}		
		// Placed after the catch, so the handler is notified for a returned response and for an
		// AppException alike.
		handler.sendMessage(message);		
	}
}
