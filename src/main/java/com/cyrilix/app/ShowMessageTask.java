/*
 * UI-thread task that shows the response message as a toast and then logs the user out through
 * ProjectUtils.logout2. A null activity makes it do nothing.
 */
package com.cyrilix.app;

import android.app.Activity;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;

final class ShowMessageTask implements Runnable {
	final Activity activity;
	final SimpleResp resp;

	ShowMessageTask(Activity activity, SimpleResp resp) {
		this.activity = activity;
		this.resp = resp;
	}

	@Override
	public void run() {
		if(activity != null){
			ProjectUtils.showToast(activity, resp.getMsg());
			ProjectUtils.logout2(activity, false, true);
		}
		
	}
}
