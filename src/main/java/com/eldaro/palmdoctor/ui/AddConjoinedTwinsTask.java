/*
 * Background job for ActAddUnion that calls the helper's addConjoinedTwins with the given map and
 * posts one Message to the handler. The Message has what 14 and the response when its code is 0,
 * what 0 and the response for any other code, or what -1 and the AppException when the call throws
 * one.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.AddConjoinedTwinsResp;

import org.springframework.util.MultiValueMap;

class AddConjoinedTwinsTask implements Runnable {
	final ActAddUnion union;
	final Handler handler;
	final MultiValueMap map;
	Message message;
	
	AddConjoinedTwinsTask(ActAddUnion union, Handler handler, MultiValueMap map) {
		this.union = union;
		this.handler = handler;
		this.map = map;
		// The Message is obtained once, at construction, so each instance serves a single run.
		this.message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			AddConjoinedTwinsResp response = union.appContext.getHelper().addConjoinedTwins(union.appContext, map);
			if (response.getCode() == 0) {
				message.what = 14;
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
