package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.CreatePayOrderResp;

import org.springframework.util.MultiValueMap;

/**
 * Runs createPayOrder off the UI thread and reports to the handler: what 120 on code 0, 0 on any
 * other code, -1 on AppException.
 */
class CreatePayOrderTask implements Runnable{

	final MultiValueMap params;
	final ActOrderDetailClinicAsk activity;
	final Handler handler;
	Message message;
	
	CreatePayOrderTask(ActOrderDetailClinicAsk activity, Handler handler, MultiValueMap params){
		this.activity=activity;
		this.handler=handler;
		this.params=params;
		this.message=handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			CreatePayOrderResp pgs=activity.appContext.getHelper().createPayOrder(activity.appContext, params);
			if (pgs.getCode() == 0) {
				message.what =120;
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
		// Reached on every path, so the handler hears back once per run.
		handler.sendMessage(message);
	}

}
