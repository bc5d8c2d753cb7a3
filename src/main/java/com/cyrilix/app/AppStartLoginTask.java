/*
 * Runs the login request on a worker thread and reports through the handler: what 4 with the
 * LoginResp when its code is 0, what 0 with the response otherwise, and -1 with the AppException
 * on failure. Dismissal of the progress dialog is posted to the UI thread before the message is
 * sent.
 */
package com.cyrilix.app;

import android.os.Handler;
import android.os.Message;

import com.eldaro.palmdoctor.beans.LoginResp;

import org.springframework.util.MultiValueMap;

class AppStartLoginTask implements Runnable {
	final AppStart start;
	final Handler handler;
	final MultiValueMap params;
	Message message;

	AppStartLoginTask(AppStart start, Handler handler, MultiValueMap params) {
		this.start = start;
		this.handler = handler;
		this.params = params;
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		LoginResp resp;
		try {
			resp = start.appContext.getHelper().login(start.appContext,
					params);
			if (resp.getCode() == 0) {
				message.what = 4;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException le) {
			le.printStackTrace();
			message.what = -1;
			message.obj = le;
		} finally{
			// Posted whatever the outcome; any throwable other than AppException still dismisses
			// the dialog but then leaves run() before sendMessage.
			start.runOnUiThread(new DismissProgressTask(this)); 
		}

		handler.sendMessage(message);
	}
}
