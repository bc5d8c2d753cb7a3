/*
 * Turns the current coordinates into a screen point once the Baidu map projection exists. While
 * the projection is null it counts the attempt and reposts activity.delayedTask 15000 ms later, as
 * long as fewer than 10 attempts have been made.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.utils.AppLog;

class LocationProjectionRetryRunnable implements Runnable
{
	final ActLocationSelect activity;
	
	LocationProjectionRetryRunnable(final ActLocationSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		if (activity.baiduMap.getProjection() != null)
		{
			activity.centerPoint = activity.baiduMap.getProjection().toScreenLocation(activity.currentLatLng);
			if (activity.centerPoint == null)
				AppLog.log(activity.TAG, "pointCenter == null");
		}
		else
		{
			AppLog.log(activity.TAG, "projection == null");
			++activity.retryCount;
			
			// Attempts 1 to 9 reschedule, and the tenth stops retrying.
			if (activity.retryCount < 10)
				activity.handler.postDelayed(activity.delayedTask, 15000);
		}
	}
}
