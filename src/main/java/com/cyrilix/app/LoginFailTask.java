/*
 * Runs on the UI thread after a failed chat-server login: shows a centered toast, sends the user
 * to the login screen, and logs the code and message.
 */
package com.cyrilix.app;

import android.util.Log;

import com.eldaro.palmdoctor.ui.ActLogin;

class LoginFailTask implements Runnable {
	final LoginCallback callback;
	final int code;
	final String message;
	LoginFailTask(LoginCallback callback, int code, String message){
		this.callback = callback;
		this.code = code;
		this.message = message;
	}
	@Override
	public void run() {
		callback.start.showCenterToast("登录聊天服务器失败！");
		callback.start.jumpTo(ActLogin.class);
		Log.d("main", "登录聊天服务器失败！code=" + code + ",message=" + message);								
	}
}
