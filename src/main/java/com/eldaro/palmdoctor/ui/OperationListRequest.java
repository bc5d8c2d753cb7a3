/*
 * Fetches unexecuted off-site operations through the app helper and posts them to the Handler.
 * Code 0 sends what 108, any other code sends what 0, and both carry the response; an AppException
 * sends what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetUnexecutedOffsiteOperationResp;

import org.springframework.util.MultiValueMap;

class OperationListRequest implements Runnable {
	
	Message message;
	final ActOperationList activity;
	final Handler handler;
	final MultiValueMap params;
	
	OperationListRequest(ActOperationList activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			GetUnexecutedOffsiteOperationResp resp = activity.appContext.getHelper().getUnexecutedOffsiteOperation(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 108;
				message.obj = resp;
			}
			else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		finally {
			activity.runOnUiThread(new OperationRefreshComplete(OperationListRequest.this));
		}
		handler.sendMessage(message);
	}

}
