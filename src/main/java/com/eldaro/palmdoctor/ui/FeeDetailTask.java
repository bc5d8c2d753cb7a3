/*
 * Fetches income fee details and reports the outcome to a Handler as one Message. A zero response
 * code gives what 79 and any other code gives what 0, both with the response. An AppException
 * gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.QueryFeeDetailResp;

import org.springframework.util.MultiValueMap;

class FeeDetailTask implements Runnable
{
	final ActIncome activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	FeeDetailTask(final ActIncome activity, final Handler handler, final MultiValueMap params)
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
			final QueryFeeDetailResp resp = activity.appContext.getHelper().queryFeeDetail(activity.appContext, params);
			if(resp.getCode() == 0)
			{
				message.what = 79;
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
			// The finally block always posts the end of the pull-to-refresh animation to the UI
			// thread, and this happens before the message is sent.
			activity.runOnUiThread(new IncomeRefreshCompleteRunnable(this));
		}
		
		handler.sendMessage(message);
	}
}
