/*
 * Shows the service price dialog on the main doctor screen when run.
 */
package com.eldaro.palmdoctor.ui;

class MainDoctorInitRunnable implements Runnable
{
	final ActMainDoctor mainDoctor;
	
	MainDoctorInitRunnable(final ActMainDoctor mainDoctor)
	{
		this.mainDoctor = mainDoctor;
	}
	@Override
	public void run()
	{
		mainDoctor.showServicePriceDialog();
	}
}
