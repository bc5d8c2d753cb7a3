/*
 * Closes the nursing-record activity it holds when run, so that step can be posted as a Runnable.
 */
package com.eldaro.palmdoctor.ui;

class AddNursingRecordFinishRunnable implements Runnable
{
	final ActAddNursingRecord activity;
	
	AddNursingRecordFinishRunnable(final ActAddNursingRecord activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.finish();
	}
}
