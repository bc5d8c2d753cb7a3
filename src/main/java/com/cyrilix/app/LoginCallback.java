/*
 * Receives the chat-server login result for AppStart. On success it loads groups and conversations
 * into memory and opens the doctor or patient main screen; on error it posts LoginFailTask to the
 * UI thread. Both callbacks dismiss the progress dialog first.
 */
package com.cyrilix.app;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.eldaro.palmdoctor.beans.LoginResp;
import com.eldaro.palmdoctor.ui.ActMainDoctor;
import com.eldaro.palmdoctor.ui.ActMainPatient;

/**
 * 聊天服务器登录后的回调信息
 */
class LoginCallback implements EMCallBack {
	final AppStart start;
	final LoginResp resp;

	LoginCallback(AppStart start, LoginResp resp) {
		this.start = start;
		this.resp =resp;
	}

	@Override
	public void onSuccess() {
		start.dimissProDialog();

		// 加载所有会话到内存  
		EMClient.getInstance().groupManager().loadAllGroups();
		EMClient.getInstance().chatManager().loadAllConversations();

		// 登录聊天服务器成功，更新界面  
		Log.d("main", "登录聊天服务器成功！");

		navigateByRole();
	}
	
	public void navigateByRole(){
		// Only the exact account type "Doctor" selects the doctor screen; any other value,
		// including null, opens the patient screen.
		if ("Doctor".equals(resp.getAccountType())) {
			start.jumpintent.setClass(start, ActMainDoctor.class);
			start.startActivity(start.jumpintent);
		} else {
			start.jumpintent.setClass(start, ActMainPatient.class);
			start.startActivity(start.jumpintent);
		}
		// Closes AppStart after the main screen is started, removing it from the back stack.
		start.finish();
	}

	@Override
	public void onProgress(int progress, String status) {
		
	}

	@Override
	public void onError(int code, String message) {
		start.dimissProDialog();
		// Error code 200 navigates as on success but skips loading groups and conversations.
		if(code == 200){
			navigateByRole();
		}else{
			start.runOnUiThread(new LoginFailTask(this, code, message));
		}
	}
	
}
