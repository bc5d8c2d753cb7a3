/*
 * Calls the helper's findOrder for ActAddPhoto on a worker thread and sends one message to the
 * handler when run ends.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindOrderResp;

import org.springframework.util.MultiValueMap;

class PhotoFindOrderTask implements Runnable {
	final ActAddPhoto photo;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	PhotoFindOrderTask(ActAddPhoto arg0, Handler arg1, MultiValueMap arg2) {
		photo = arg0;
		handler = arg1;
		params = arg2;
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			FindOrderResp resp;
			resp = photo.appContext.getHelper().findOrder(
					photo.appContext, params);

			// Code 0 gives what 104 and any other code gives 0, both with the response in obj; an
			// AppException gives -1 with the exception in obj.
			if (0 == resp.getCode()) {
				message.what = 104;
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
