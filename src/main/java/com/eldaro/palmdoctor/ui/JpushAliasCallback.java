/*
 * Receives the outcome of a JPush alias request and only writes its status code to the debug log;
 * the alias and tags passed in are not used.
 */
package com.eldaro.palmdoctor.ui;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送别名设置回调
 */
class JpushAliasCallback implements TagAliasCallback {

	private final ActMainPatient activity;
	
	JpushAliasCallback(ActMainPatient act) {
		activity = act;
	}
	
	@Override
	public void gotResult(int status, String alias, Set<String> tags) {
		Log.d("JPush", "Jpush status: " + status);
	}

}
