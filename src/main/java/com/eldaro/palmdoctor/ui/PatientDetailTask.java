/*
 * Runs findPatientInfoById through the app helper for ActPatientDetail and posts the outcome to
 * the handler: what 112 with the response when its code is 0, what 0 with the response for any
 * other code, what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatientFindInfoByIdResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载病人详细信息”任务
 * 
 */
class PatientDetailTask implements Runnable {

	final ActPatientDetail detail;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	PatientDetailTask(ActPatientDetail activity, android.os.Handler handler, MultiValueMap params) {
		this.detail = activity;
		this.handler = handler;
		this.params = params;
		// Taken from the handler once, so the message already targets it and run only fills in
		// what and obj.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到病人详细信息
			PatientFindInfoByIdResp resp = this.detail.appContext.getHelper().findPatientInfoById(this.detail.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 112;
				this.msg.obj = resp;
			} else {
				this.msg.what = 0;
				this.msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			this.msg.what = -1;
			this.msg.obj = e;
		}
		this.handler.sendMessage(this.msg);
	}
}
