/*
 * Runs getCityList through the app helper with the stored parameters and posts the outcome to the
 * handler: what 36 with the response when its code is 0, what 0 with the response for any other
 * code, what -1 with the AppException.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetCityListResp;

import org.springframework.util.MultiValueMap;

/**
 * “加载城市列表”任务
 * 
 */
class CityListTask3 implements Runnable {

	final ActOrderListLaunch activity;
	final android.os.Handler handler;
	final MultiValueMap params;

	Message msg;

	CityListTask3(ActOrderListLaunch activity, android.os.Handler handler, MultiValueMap params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Taken from the handler once, so the handler is already the target when run sends it.
		this.msg = this.handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			// 根据参数得到城市列表
			GetCityListResp resp = this.activity.appContext.getHelper().getCityList(this.activity.appContext, this.params);

			if (resp.getCode() == 0) {
				this.msg.what = 36;
				this.msg.obj = resp;
			} else {
				// A nonzero code still carries the response object, not an exception.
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
