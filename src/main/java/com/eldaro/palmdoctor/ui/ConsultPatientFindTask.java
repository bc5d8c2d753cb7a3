/*
 * Runnable that looks up patients by a parameter map through the helper and posts the result to
 * the handler as one message.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;

import org.springframework.util.MultiValueMap;

class ConsultPatientFindTask implements Runnable {
	final ActRequestConsult consult;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	ConsultPatientFindTask(ActRequestConsult act, Handler h,
			MultiValueMap params) {
		this.consult = act;
		this.handler = h;
		this.params = params;
		this.message = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			final PatientFindByMapResp resp = consult.appContext.getHelper().findPatientByMap(
					consult.appContext, this.params);
			// A zero code sends what 111 with the response; a nonzero code sends what 0, and an
			// AppException sends what -1 with the exception in obj.
			if (resp.getCode() == 0) {
				message.what = 111;
				message.obj = resp;
			} else {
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
