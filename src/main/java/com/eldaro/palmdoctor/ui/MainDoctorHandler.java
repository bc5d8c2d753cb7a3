/*
 * Handler that passes every message it receives to ActMainDoctor.handleMessage, after the base
 * Handler has processed it.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

class MainDoctorHandler extends Handler
{
	final ActMainDoctor activity;
	
	MainDoctorHandler(final ActMainDoctor activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message message)
	{
		super.handleMessage(message);
		activity.handleMessage(message);
	}
}
