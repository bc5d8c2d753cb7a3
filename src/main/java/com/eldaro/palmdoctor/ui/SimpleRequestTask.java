/*
 * Background job for ActAddPhotoDetail that calls the helper's deleteImg with the given map and
 * posts one Message to the handler. The Message has what 93 and the response on code 0, what 0 and
 * the response for any other code, or what -1 and the AppException when the call throws one.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class SimpleRequestTask implements Runnable {
	final Handler handler;
	final MultiValueMap map;
	Message message;
	final ActAddPhotoDetail detail;

	SimpleRequestTask(ActAddPhotoDetail detail, Handler handler, MultiValueMap map) {
		this.detail = detail;
		this.handler = handler;
		this.map = map;
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp response = detail.appContext.getHelper().deleteImg(detail.appContext, map);
			if (response.getCode() == 0) {
				message.what = 93;
				message.obj = response;
			} else {
				message.what = 0;
				message.obj = response;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}

		handler.sendMessage(message);
	}
}
