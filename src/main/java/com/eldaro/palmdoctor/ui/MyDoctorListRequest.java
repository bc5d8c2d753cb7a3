/*
 * Fetches one page of doctors through the app helper and posts it to the Handler. Code 0 sends
 * what 51, any other code sends what 0, and an AppException sends what -1.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

class MyDoctorListRequest implements Runnable {
	
	Message message;
	final ActMyDoctor activity;
	final Handler handler;
	final MultiValueMap params;
	
	MyDoctorListRequest(ActMyDoctor activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			DoctorFindListByPageResp resp = activity.appContext.getHelper().findDoctorListByPage(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 51;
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
			activity.runOnUiThread(new MyDoctorRefreshComplete(MyDoctorListRequest.this));
		}
		handler.sendMessage(message);
	}

}
