/*
 * Requests statistics through getOrderStatiInfo and reports to the activity's Handler with one
 * Message: what 107 on code 0, what 0 with the response otherwise, and what -1 with the
 * AppException when the call throws.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetOrderStatiInfoResp;

import org.springframework.util.MultiValueMap;

class PatientQueryTask implements Runnable {

	private final ActMainPatient activity;
	private final Handler handler;
	private Message message;
	private final MultiValueMap params;
	private final String tag;
	
	PatientQueryTask(ActMainPatient act, Handler handler, MultiValueMap params, String tag) {
		activity = act;
		this.handler = handler;
		this.params = params;
		this.tag = tag;
		message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			GetOrderStatiInfoResp resp = activity.appContext.getHelper().getOrderStatiInfo(activity.appContext, params);
			if (resp.getCode() == 0) {
				// On success the response's msg is replaced by the tag given to the constructor,
				// so the handler receives that tag with the data.
				resp.setMsg(tag);
				message.what = 107;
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
