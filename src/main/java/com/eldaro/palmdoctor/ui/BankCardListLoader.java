/*
 * Fetches every bank card of the account on a worker thread and sends the result to the handler as
 * what 11 on code 0, what 0 with the response on other codes, or what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.AccountbankcardFindListAllResp;

import org.springframework.util.MultiValueMap;

class BankCardListLoader implements Runnable {
	final Handler handler;
	final MultiValueMap params;
	Message message;
	final ActBankCardList activity;
	
	BankCardListLoader(ActBankCardList activity, Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = handler.obtainMessage();
	} 
	
	@Override
	public void run() {
		try {
			AccountbankcardFindListAllResp resp = activity.appContext.getHelper().findAccountBankCardListAll(activity.appContext, params);
			if(resp.getCode() == 0){
				message.what = 11;
				message.obj = resp;
			} else {
				message.what = 0;
				message.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		} finally {
			// Runs on success and failure alike so the pull-to-refresh indicator stops; it is
			// queued before the result message is sent.
			activity.runOnUiThread(new BankCardRefreshCompleteTask(this));
		}
		handler.sendMessage(message);
	}
}
