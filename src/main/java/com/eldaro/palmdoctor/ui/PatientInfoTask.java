/*
 * Runs findPatientInfo through the app helper for ActAddPatient and posts the outcome to the
 * handler: what 54 with the response when its code is 0, what 0 with the response for any other
 * code, what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindPatientInfoResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载患者信息”任务
 * 
 */
class PatientInfoTask implements Runnable {

	final ActAddPatient patient;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	PatientInfoTask(ActAddPatient activity, android.os.Handler handler, MultiValueMap params) {
		this.patient = activity;
		this.handler = handler;
		this.params = params;
		// Taken from the handler once, so the message already targets it and run only fills in
		// what and obj.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到患者信息
			FindPatientInfoResp resp = this.patient.appContext.getHelper().findPatientInfo(this.patient.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 54;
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
