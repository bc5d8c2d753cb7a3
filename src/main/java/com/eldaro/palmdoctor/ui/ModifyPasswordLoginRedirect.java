/*
 * Closes every open activity and then starts the login screen, reusing the password-change
 * activity's intent.
 */
package com.eldaro.palmdoctor.ui;

import com.kingter.common.utils.AppManager;

class ModifyPasswordLoginRedirect implements Runnable {

	final ActModifyPassword activity;
	
	ModifyPasswordLoginRedirect(ActModifyPassword activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Finishing everything first leaves login as the only screen after the redirect.
		AppManager.getAppManager().finishAllActivity();
		activity.jumpintent.setClass(activity, ActLogin.class);
		activity.startActivity(activity.jumpintent);
	}

}
