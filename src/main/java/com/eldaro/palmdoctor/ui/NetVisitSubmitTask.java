package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;

import org.springframework.util.MultiValueMap;

/**
 * Calls refuseOrder for the net-visit screen and reports to the handler in one Message. what is 98
 * for response code 0, 0 for any other code, and -1 on AppException. obj holds the response or the
 * exception.
 */
class NetVisitSubmitTask implements Runnable {
	final MultiValueMap params;
	Message message;
	final Handler handler;
	final ActOrderDetailNetVisit netVisit;
	
	NetVisitSubmitTask(ActOrderDetailNetVisit netVisit, Handler handler, MultiValueMap params) {
		this.netVisit = netVisit;
		this.handler = handler;
		this.params = params;
		// Comes from the handler's pool at construction, so it already targets that handler when
		// run fills it.
		this.message = handler.obtainMessage();
	}
	
	@Override
	public void run() {
		try {
			SimpleResp resp = netVisit.appContext.getHelper().refuseOrder(netVisit.appContext, params);
			if (resp.getCode() == 0) {
				message.what = 98;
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
		// Reached on both branches and after the catch, so the handler always hears how
		// refuseOrder ended.
		handler.sendMessage(message);
	}

}
