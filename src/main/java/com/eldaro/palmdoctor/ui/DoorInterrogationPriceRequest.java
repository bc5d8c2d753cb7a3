/*
 * Fetches the door service price through the helper's findDoctorDoorInterrogationServicePrice and
 * reports back to the handler, with the response or exception in obj and what set to 48 for code
 * 0, 0 for any other code, or -1 on AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindDoctorDoorInterrogationServicePriceResp;

import org.springframework.util.MultiValueMap;

/**
 * 找出上门问诊的价格
 *
 */
class DoorInterrogationPriceRequest implements Runnable{

	final ActPriceSettingDoorService activity;
	
	final Handler handler;
	
	final MultiValueMap params;
	
	Message message;
	
	DoorInterrogationPriceRequest(ActPriceSettingDoorService activity, Handler handler, MultiValueMap params){
		
		
		this.activity = activity;
		
		this.handler = handler;
		
		this.params = params;
		
		// Obtained once at construction, so one instance sends a single reply.
		message = handler.obtainMessage();
		
	}
	
	@Override
	public void run() {
		
		try {
			
			FindDoctorDoorInterrogationServicePriceResp rs = activity.appContext.getHelper().findDoctorDoorInterrogationServicePrice(activity.appContext, params);
			
			if(rs.getCode() == 0){
				
				message.what = 48;
				
				message.obj = rs;
				
			}else{
				
				message.what = 0;
				
				message.obj = rs;
				
			}
			
		} catch (AppException e) {

			e.printStackTrace();
			
			message.what = -1;
			
			message.obj = e;
			
		}
		
		handler.sendMessage(message);
		
	}
}
