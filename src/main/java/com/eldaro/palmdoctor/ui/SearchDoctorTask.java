/*
 * Fetches a page of doctors for ActDoctorSearch on a worker thread, sending what=66 with the
 * response on code 0, what=0 with it otherwise, or what=-1 with the AppException, and stops the
 * list's refresh indicator.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

class SearchDoctorTask implements Runnable {
	final ActDoctorSearch owner;
	final Handler handler;
	Message message;		
	final MultiValueMap params;
	
	SearchDoctorTask(ActDoctorSearch owner, Handler handler, MultiValueMap params) {
		this.owner = owner;
		this.handler = handler;
		this.params = params;		
		this.message = this.handler.obtainMessage();
	}		
	
	@Override
	public void run() {
		try {
			DoctorFindListByPageResp response = 
					owner.appContext.getHelper().findDoctorListByPage(owner.appContext, params);
			if (response.getCode() == 0) {
				message.what = 66;
				message.obj = response;
			}
			else {
				message.what = 0;
				message.obj = response;
			}
		}
		catch (AppException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		} 
		finally {
			// In finally, so the refresh indicator is stopped for every handled outcome; the stop
			// is posted to the UI thread before the result message is sent.
			owner.runOnUiThread(new SearchRefreshCompleteRunnable(this));
		}
		handler.sendMessage(message);
	}

}
