/*
 * Fetches a patient's nursing records through the app helper and posts them to the Handler. Code 0
 * sends what 63, any other code sends what 0, and both carry the response; an AppException sends
 * what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetPatientNursingRecordResp;

import org.springframework.util.MultiValueMap;

class NursingRecordListRequest implements Runnable {
	
	Message message;
	final ActNursingRecordList activity;
	final Handler handler;
	final MultiValueMap params;
	
	NursingRecordListRequest(ActNursingRecordList activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = this.handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			GetPatientNursingRecordResp resp = activity.appContext.getHelper().getPatientNursingRecord(activity.appContext, params);
			
			if (resp.getCode() == 0) {
				message.what = 63;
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
			activity.runOnUiThread(new NursingRecordRefreshComplete(NursingRecordListRequest.this));
		}
		handler.sendMessage(message);
	}

}
