/*
 * Calls the helper's findAccountConjoinedTwins with the stored parameters and reports the outcome
 * to the handler as one Message: what 43 with the response on a zero code, 0 with the response on
 * any other code, -1 with the AppException. In each of these three outcomes the finally block
 * posts UnionRefreshCompleteRunnable to the UI thread before the message is sent.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.FindAccountConjoinedTwinsResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载病友圈列表”任务
 * 
 */
class AccountConjoinedTwinsTask implements Runnable {

	final ActOrderListUnion union;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	AccountConjoinedTwinsTask(ActOrderListUnion union, android.os.Handler handler, MultiValueMap params) {
		this.union = union;
		this.handler = handler;
		this.params = params;
		// Obtained from the handler at construction, so the message already targets it and run
		// only fills in what and obj.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到病友圈列表
			FindAccountConjoinedTwinsResp resp = this.union.appContext.getHelper().findAccountConjoinedTwins(this.union.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 43;
				this.msg.obj = resp;
			} else {
				this.msg.what = 0;
				this.msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			this.msg.what = -1;
			this.msg.obj = e;
		} finally {
			// Runs before sendMessage, so ending the refresh state is queued on the UI thread
			// whichever branch set the message.
			this.union.runOnUiThread(new UnionRefreshCompleteRunnable(this));
		}
		this.handler.sendMessage(this.msg);
	}
}
