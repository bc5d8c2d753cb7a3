/*
 * Wraps the model-message sync for the main doctor screen so it can be handed to a thread or
 * handler.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.utils.ProjectUtils;

class MainDoctorUtilsRunnable implements Runnable
{
	final ActMainDoctor activity;
	
	MainDoctorUtilsRunnable(final ActMainDoctor activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		ProjectUtils.syncModelMessages(activity.appContext);
	}
}
