/*
 * Looks up the service package through the helper's findDifficultConsultationServicePackage and
 * reports back to the handler, with the response or exception in obj and what set to 47 for code
 * 0, 0 for any other code, or -1 on AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindDifficultConsultationServicePackageResp;

import org.springframework.util.MultiValueMap;

/**
 * 查询疑难会诊服务套餐
 *
 */
class DifConsultPackageRequest implements Runnable {

	final ActPriceSettingDifConsult activity;
	
	final Handler handler;
	
	final MultiValueMap params;
	
	Message message;
	
	DifConsultPackageRequest(ActPriceSettingDifConsult activity, Handler handler, MultiValueMap params){
		
		this.activity = activity;
		
		this.handler = handler;
		
		this.params = params;
		
		message = handler.obtainMessage();
		
	}
	
	@Override
	public void run() {
		
		try {
			
			FindDifficultConsultationServicePackageResp rs = activity.appContext.getHelper().findDifficultConsultationServicePackage(activity.appContext, params);
			
			if(rs.getCode() == 0){
				
				message.what = 47;
				
				message.obj = rs;
				
			}else{//其他错误
				
				message.what = 0;
				
				message.obj = rs;
				
			}
			
		} catch (AppException e) {

			e.printStackTrace();
			
			message.what = -1;
			
			message.obj = e;

		}
		
		// Runs after either branch and after the catch, so an AppException still produces one
		// reply.
		handler.sendMessage(message);		
	}
	
	
	
}
