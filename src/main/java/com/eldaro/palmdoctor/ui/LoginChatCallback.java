/*
 * Handles the result of the Hyphenate chat login. On success it closes the progress dialog, loads
 * groups and conversations, logs success and opens the main screen. On error it closes the dialog,
 * then opens the main screen for code 200 and shows a failure toast for any other code.
 */
package com.eldaro.palmdoctor.ui;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

class LoginChatCallback implements EMCallBack
{
	final ActLogin activity;
	
	LoginChatCallback(final ActLogin activity)
	{
		this.activity = activity;
	}
	@Override
	public void onSuccess()
	{
		activity.dimissProDialog();
		EMClient.getInstance().groupManager().loadAllGroups();  
		EMClient.getInstance().chatManager().loadAllConversations();
		Log.d("main", "登录聊天服务器成功！");
		activity.navigateToMain();
	}
	@Override
	public void onProgress(int arg0, String arg1)
	{
		
	}
	@Override
	public void onError(final int code, final String message)
	{
		activity.dimissProDialog();
		if(code == 200)
			activity.navigateToMain();
		else
		{
			// The toast is posted with runOnUiThread, so it is shown on the UI thread.
			activity.runOnUiThread(new LoginChatErrorRunnable(this, code, message));
		}
	}
}
