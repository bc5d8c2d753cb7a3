/*
 * Sends the given parameters through bindExistPatientAccount and reports to the activity's Handler
 * with one Message: what 19 carrying the response when its code is 0, what 0 carrying it
 * otherwise, and what -1 carrying the AppException when the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class PatientAddTask implements Runnable {

	private final ActAddPatient activity;
	private final Handler handler;
	private Message message;
	private final MultiValueMap params;
	
	PatientAddTask(ActAddPatient act, Handler handler, MultiValueMap params) {
		this.activity = act;
		this.handler = handler;
		this.params = params;
		message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().bindExistPatientAccount(activity.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 19;
				message.obj = resp;
			} else {
				// 向界面传递服务器响应不成功的错误信息
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			// 设置异常错误信息
			message.what = -1;
			message.obj = e;
		}
		// Reached in every handled branch; an exception other than AppException escapes before
		// this line and no message is sent.
		handler.sendMessage(message);
	}

}
