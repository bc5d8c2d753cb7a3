/*
 * Runs getDepartmentList through the app helper with the stored parameters and posts the outcome
 * to the handler: what 38 with the response when its code is 0, what 0 with the response for any
 * other code, what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载科室列表”任务2
 * 
 */
class DepartmentListTask2 implements Runnable {

	final ActOrderListLaunch activity;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	DepartmentListTask2(ActOrderListLaunch activity, android.os.Handler handler,
			MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Taken from the handler once, so the message already targets it and run only fills in
		// what and obj.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到科室列表
			GetDepartmentListResp resp = this.activity.appContext.getHelper().getDepartmentList(this.activity.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 38;
				this.msg.obj = resp;
			} else {
				this.msg.what = 0;
				this.msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			this.msg.what = -1;
			this.msg.obj = e;
		}
		this.handler.sendMessage(this.msg);
	}
}
