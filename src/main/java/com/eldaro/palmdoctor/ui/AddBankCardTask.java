/*
 * Adds a bank card through the app helper off the UI thread and reports back through the handler:
 * what 10 carries the response when its code is 0, what 0 carries it for any other code, and what
 * -1 carries the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

class AddBankCardTask implements Runnable {
	final Handler handler;
	final MultiValueMap params;
	Message message;
	final ActAddBankCard activity;
	
	AddBankCardTask(ActAddBankCard card, Handler handler, MultiValueMap params) {
		this.activity = card;
		this.handler = handler;
		this.params = params;
		// Obtained here so the message already targets handler; run only fills it and sends it.
		message = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			SimpleResp resp = activity.appContext.getHelper().addAccountBankCard(activity.appContext, params);
			if(resp.getCode() == 0){
				message.what = 10;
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
