/*
 * Handles any button of the service price dialog. It closes the dialog, opens the price setting
 * screen through the shared baseIntent, and stores setServicePrice as 1 in shared preferences.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.cyrilix.utils.SharedPrefs;

class ServicePriceDialogClickListener implements DialogInterface.OnClickListener
{
	final ActMainDoctor activity;
	
	ServicePriceDialogClickListener(final ActMainDoctor activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.baseIntent.setClass(activity, ActPriceSetting.class);
		activity.startActivity(activity.baseIntent);
		SharedPrefs.putInt("setServicePrice", 1);
	}
}
