/*
 * Loads the country list for ActDoctorSelect off the UI thread, then sends one Message: what=37
 * carrying the response on code 0, what=0 carrying it for other codes, or what=-1 carrying the
 * AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetCountryListResp;

import org.springframework.util.MultiValueMap;

class CountryListTask implements Runnable {
	final ActDoctorSelect owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	CountryListTask(ActDoctorSelect owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			GetCountryListResp response = 
					owner.appContext.getHelper().getCountryList(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 37;
				message.obj = response;
			}
			else {
				message.what = 0;
				message.obj = response;
			}
		}
		catch (AppException e) {
			// The stack trace is printed and the exception itself becomes the payload, so the
			// owner receives it for handling.
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		handler.sendMessage(message);			
	}
}
