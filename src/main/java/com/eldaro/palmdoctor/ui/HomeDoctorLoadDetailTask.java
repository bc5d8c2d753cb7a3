package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls loadOrderDetail in the background. The handler gets what 90 on code 0, 0 with the response
 * otherwise, and -1 with the AppException.
 */
class HomeDoctorLoadDetailTask implements Runnable{

	final MultiValueMap params;
	final ActOrderDetailHomeDoctor activity;
	final Handler handler;
	Message message;
	
	HomeDoctorLoadDetailTask(ActOrderDetailHomeDoctor activity, Handler handler, MultiValueMap params){
		this.activity=activity;
		this.handler=handler;
		this.params=params;
		this.message=handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp pgs=activity.appContext.getHelper().cancelOrder(activity.appContext, params);
			if (pgs.getCode() == 0) {
				message.what =90;
				message.obj = pgs;
			} else {
				message.what =0;
				message.obj = pgs;
			}
		} catch (AppException e){
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		handler.sendMessage(message);
	}

}
