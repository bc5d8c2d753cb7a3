/*
 * Runs the bank-card list request for the income screen and reports the outcome to a Handler as
 * one Message. A zero response code gives what 11 and any other code gives what 0, both carrying
 * the response. An AppException gives what -1 carrying the exception.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.AccountbankcardFindListAllResp;

import org.springframework.util.MultiValueMap;

class BankcardListTask implements Runnable
{
	final ActIncome activity;
	final Handler handler;
	final MultiValueMap params;
	Message message;
	
	BankcardListTask(final ActIncome activity, final Handler handler, final MultiValueMap params)
	{
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		// The Message comes from the handler at construction, so it already targets that handler
		// and run only fills in what and obj.
		message = this.handler.obtainMessage();
	}
	@Override
	public void run()
	{
		try
		{
			final AccountbankcardFindListAllResp resp = activity.appContext.getHelper().findAccountBankCardListAll(activity.appContext, params);
			if(resp.getCode() == 0)
			{
				message.what = 11;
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
		
		// Sent after the try/catch, so the handler gets the message from whichever of the three
		// branches ran.
		handler.sendMessage(message);
	}
}
