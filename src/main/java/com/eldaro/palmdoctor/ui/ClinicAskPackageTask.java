/*
 * Fetches the clinic consultation service package through the helper on a worker thread and
 * reports the outcome to the handler. The task holds one message, obtained when the task is built,
 * and sends it at the end of run.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.QueryFindClinicConsultationServicePackageResp;

import org.springframework.util.MultiValueMap;

/**
 * 查询门诊问诊服务包
 * 
 */
class ClinicAskPackageTask implements Runnable {
	final ActPriceSettingClinicAsk ask;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	ClinicAskPackageTask(ActPriceSettingClinicAsk arg0, Handler arg1,
			MultiValueMap arg2) {
		ask = arg0;
		handler = arg1;
		params = arg2;
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			QueryFindClinicConsultationServicePackageResp resp = ask.appContext
					.getHelper().findClinicConsultationServicePackage(
							ask.appContext, params);

			// Code 0 gives what 44, and any other code gives what 0 with the response still in
			// obj; an AppException gives -1 with the exception in obj.
			if (0 == resp.getCode()) {
				message.what = 44;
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
