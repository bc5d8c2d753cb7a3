/*
 * Fetches the province list, the first level of the hospital picker, and reports the outcome to a
 * Handler as one Message. A zero response code gives what 41 and any other code gives what 0, both
 * with the response. An AppException gives what -1 with the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;

import org.springframework.util.MultiValueMap;

class ProvinceListTask implements Runnable
{
	final ActHospitalSelect activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	ProvinceListTask(final ActHospitalSelect activity, final Handler handler, final MultiValueMap params)
	{
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// Obtained from the handler at construction, so the message already targets it.
		message = this.handler.obtainMessage();
	}
	@Override
	public void run()
	{
		try
		{
			final GetProvinceListResp resp = activity.appContext.getHelper().getProvinceList(activity.appContext, params);
			if(resp.getCode() == 0)
			{
				message.what = 41;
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
		
		handler.sendMessage(message);
	}
}
