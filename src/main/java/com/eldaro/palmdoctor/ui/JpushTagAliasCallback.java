/*
 * Receives the result of a JPush tag and alias request. It only logs the status code under the
 * "JPush" tag and ignores the alias and tags.
 */
package com.eldaro.palmdoctor.ui;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JpushTagAliasCallback implements TagAliasCallback
{
	final ActMainDoctor activity;
	
	JpushTagAliasCallback(final ActMainDoctor activity)
	{
		this.activity = activity;
	}
	@Override
	public void gotResult(final int code, final String alias, final Set<String> tags)
	{
		Log.d("JPush", "Jpush status: " + code);
	}
}
