/*
 * Shows the chat-login failure toast and logs the error code and message it was built with.
 * LoginChatCallback posts it to the UI thread.
 */
package com.eldaro.palmdoctor.ui;

import android.util.Log;

class LoginChatErrorRunnable implements Runnable
{
	final LoginChatCallback outer;
	final int code;
	final String message;
	
	LoginChatErrorRunnable(final LoginChatCallback outer, final int code, final String message)
	{
		this.outer = outer;
		this.code = code;
		this.message = message;
	}
	@Override
	public void run()
	{
		outer.activity.showCenterToast("登录聊天服务器失败！");
		Log.d("main", "登录聊天服务器失败！code=" + code + ",message=" + message);
	}
}
