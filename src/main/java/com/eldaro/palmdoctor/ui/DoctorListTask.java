/*
 * Runs findDoctorListByPage through the app helper with the stored parameters and reports to the
 * handler: what 51 with the response on a zero code, 0 with the response on any other code, -1
 * with the AppException. In each of these outcomes the finally block posts RefreshCompleteRunnable
 * to the UI thread before the message is sent.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载医生列表”任务
 * 
 */
class DoctorListTask implements Runnable {

	final ActOrderListLaunch activity;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	DoctorListTask(ActOrderListLaunch activity, android.os.Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Taken from the handler at construction, so the message already targets it and run only
		// sets what and obj.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到医生列表
			DoctorFindListByPageResp resp = this.activity.appContext.getHelper().findDoctorListByPage(this.activity.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 51;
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
			this.activity.runOnUiThread(new RefreshCompleteRunnable(this));
		}
		this.handler.sendMessage(this.msg);
	}
}
