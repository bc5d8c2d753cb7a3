/*
 * Calls the helper's addPatientTag off the main thread with the given parameters, and each run
 * sends one message to the handler.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.PatienttagAddPatientResp;

import org.springframework.util.MultiValueMap;

class AddPatientTask implements Runnable {
	final ActPatientTag tag;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	AddPatientTask(ActPatientTag arg0, Handler arg1, MultiValueMap arg2) {
		tag = arg0;
		handler = arg1;
		params = arg2;
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			PatienttagAddPatientResp resp = tag.appContext.getHelper().addPatientTag(
					tag.appContext, params);

			// A response code of 0 gives what 116 and any other code gives what 0; obj carries the
			// response either way, so the receiver can read its details.
			if (0 == resp.getCode()) {
				message.what = 116;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			// On AppException there is no response, so what is -1 and obj holds the exception
			// itself.
			message.what = -1;
			message.obj = e;
		}

		handler.sendMessage(message);
	}
}
