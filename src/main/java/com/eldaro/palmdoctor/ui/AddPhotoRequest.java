/*
 * Calls the helper's deleteImg with params and hands the outcome to the handler as one Message:
 * what 93 with the response when its code is 0, what 0 with the response for any other code, and
 * what -1 with the AppException if the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * 添加图片请求
 *
 */
class 	AddPhotoRequest implements Runnable{

	final ActAddPhoto activity;
	
	final Handler handler;
	
	final MultiValueMap params;
	
	Message message;
	
	AddPhotoRequest(ActAddPhoto activity, Handler handler, MultiValueMap params){
		
		this.activity = activity;
		
		this.handler = handler;
		
		this.params = params;
		
		// The Message is obtained once here and sent at the end of run, so each instance is meant
		// to run once.
		message = handler.obtainMessage();
		
		
	}
	
	@Override
	public void run() {
		
		
		try {
			
			SimpleResp rs = activity.appContext.getHelper().deleteImg(activity.appContext, params);
			
			if(rs.getCode() == 0){
				
				message.what = 93;		
				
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
