/*
 * Background job for ActAddPhotoDetail that calls the helper's findOrderImgList with the given map
 * and posts one Message to the handler. The Message has what 105 and the response on code 0, what
 * 0 and the response for any other code, or what -1 and the AppException when the call throws one.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderImgListResp;

import org.springframework.util.MultiValueMap;

class OrderImgListTask implements Runnable {
	final Handler handler;
	final MultiValueMap map;
	Message message;
	final ActAddPhotoDetail detail;

	OrderImgListTask(ActAddPhotoDetail detail, Handler handler, MultiValueMap map) {
		this.detail = detail;
		this.handler = handler;
		this.map = map;
		// The Message is obtained once, at construction, so each instance serves a single run.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			FindOrderImgListResp response = detail.appContext.getHelper().findOrderImgList(detail.appContext, map);
			if (response.getCode() == 0) {
				message.what = 105;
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
