package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls findOrder in the background. The handler gets what 104 on code 0, 0 with the response
 * otherwise, and -1 with the AppException.
 */
class DoorFindOrderTask implements Runnable{

	final MultiValueMap params;
	final ActOrderDetailDoorService activity;
	final Handler handler;
	Message message;
	
	DoorFindOrderTask(ActOrderDetailDoorService activity, Handler handler, MultiValueMap params){
		this.activity=activity;
		this.handler=handler;
		this.params=params;
		this.message=handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			FindOrderResp pgs=activity.appContext.getHelper().findOrder(activity.appContext, params);
			if (pgs.getCode() == 0) {
				message.what =104;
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
