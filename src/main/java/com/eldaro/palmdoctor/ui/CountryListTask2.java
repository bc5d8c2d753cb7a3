/*
 * Fetches the country list for the hospital picker and reports the outcome to a Handler as one
 * Message. A zero response code gives what 37 and any other code gives what 0, both with the
 * response. An AppException gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetCountryListResp;

import org.springframework.util.MultiValueMap;

class CountryListTask2 implements Runnable
{
	final ActHospitalSelect activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	CountryListTask2(final ActHospitalSelect activity, final Handler handler, final MultiValueMap params)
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
			final GetCountryListResp resp = activity.appContext.getHelper().getCountryList(activity.appContext, params);
			if(resp.getCode() == 0)
			{
				message.what = 37;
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
		
		// The send follows the try/catch, so success, error-code and exception outcomes all reach
		// the same handler.
		handler.sendMessage(message);
	}
}
