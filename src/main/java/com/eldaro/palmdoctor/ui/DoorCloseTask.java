/*
 * Sends ActOrderDetailDoorService's close request on a worker thread and returns the result as one
 * Message on that screen's handler. On success it also echoes the request's close type in arg1, so
 * handleMessage can tell which close finished.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls closeOrder in the background. The handler gets what 91 on code 0, 0 with the response
 * otherwise, and -1 with the AppException.
 */
class DoorCloseTask implements Runnable{

	final MultiValueMap params;
	final ActOrderDetailDoorService activity;
	final Handler handler;
	Message message;
	
	DoorCloseTask(ActOrderDetailDoorService activity, Handler handler, MultiValueMap params){
		this.activity=activity;
		this.handler=handler;
		this.params=params;
		this.message=handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp pgs=activity.appContext.getHelper().closeOrder(activity.appContext, params);
			if (pgs.getCode() == 0) {
				message.what =91;
				message.obj = pgs;
				// params must hold "type" as a decimal String. On success it is echoed back in
				// arg1.
				message.arg1 = Integer.parseInt((String)params.getFirst("type"));
			} else {
				message.what =0;
				message.obj = pgs;
			}
		} catch (AppException e){
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// There is a single send after the try, so the response path and the exception path share
		// it, and the handler hears from each task once.
		handler.sendMessage(message);
	}

}
