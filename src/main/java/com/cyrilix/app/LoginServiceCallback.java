/*
 * Chat-server login callback for LoginService, which has no UI. On success it loads groups and
 * conversations into memory and logs; on error it only logs.
 */
package com.cyrilix.app;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.cyrilix.utils.AppLog;

/**
 * 聊天服务器登录后的回调信息
 */
class LoginServiceCallback implements EMCallBack {
	final LoginService service;

	LoginServiceCallback(LoginService service) {
		this.service = service;
	}

	@Override
	public void onSuccess() {

		// 加载所有会话到内存  
		EMClient.getInstance().groupManager().loadAllGroups();
		EMClient.getInstance().chatManager().loadAllConversations();

		AppLog.debug("LoginService", "登录聊天服务器成功！");
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, String message) {
		// Code 200 is logged as success but, unlike onSuccess, loads no groups or conversations.
		if(code == 200){
			AppLog.debug("LoginService", "登录聊天服务器成功！");
		}else{
			AppLog.debug("LoginService", "登录聊天服务器失败！code=" + code + ",message=" + message);
		}
	}
	
}
