/*
 * Fetches one level of the checkup category tree through the app helper and posts it to the
 * Handler. On code 0 it sends what 75 with the response, plus the requested parentId in arg1 so
 * the handler knows which level arrived. Other codes send what 0, and an AppException sends what
 * -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.HealthcheckupcategoryFindListAllResp;

import org.springframework.util.MultiValueMap;

class MultiLevelListRequest implements Runnable {
	
	Message message;
	final ActMultiLevelMessageSelect activity;
	final Handler handler;
	final MultiValueMap params;
	
	MultiLevelListRequest(ActMultiLevelMessageSelect activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			HealthcheckupcategoryFindListAllResp resp = activity.appContext.getHelper().findHealthCheckupCategoryListAll(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 75;
				message.obj = resp;
				// Requires params to hold a numeric string under "parentId"; for example "12" puts
				// 12 in arg1.
				message.arg1 = Integer.parseInt((String)params.getFirst("parentId"));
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
		handler.sendMessage(message);
	}

}
