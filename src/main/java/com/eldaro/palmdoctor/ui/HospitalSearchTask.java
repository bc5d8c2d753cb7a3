/*
 * Runs one paged hospital search request and reports the outcome to a Handler as one Message. A
 * zero response code gives what 76 and any other code gives what 0, both with the response. An
 * AppException gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.HospitalFindListByPageResp;

import org.springframework.util.MultiValueMap;

class HospitalSearchTask implements Runnable
{
	final ActHospitalSearch activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	HospitalSearchTask(final ActHospitalSearch activity, final Handler handler, final MultiValueMap params)
	{
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		message = this.handler.obtainMessage();
	}
	@Override
	public void run()
	{
		try
		{
			final HospitalFindListByPageResp resp = activity.appContext.getHelper().findHospitalListByPage(activity.appContext, params);
			if(resp.getCode() == 0)
			{
				message.what = 76;
				message.obj = resp;
			}
			else
			{
				message.what = 0;
				message.obj = resp;
			}
		}
		catch (AppException e)
		{
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		finally
		{
			// The finally block always stops the list's refresh animation on the UI thread, and it
			// does so before the result message is sent.
			activity.runOnUiThread(new HospitalSearchRefreshCompleteRunnable(this));
		}
		
		handler.sendMessage(message);
	}
}
