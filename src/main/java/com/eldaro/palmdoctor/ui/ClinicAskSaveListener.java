/*
 * Dialog button handler that closes the dialog first and then calls submitSetting on
 * ActPriceSettingClinicAsk.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ClinicAskSaveListener implements DialogInterface.OnClickListener {
	final ActPriceSettingClinicAsk ask;

	ClinicAskSaveListener(ActPriceSettingClinicAsk arg0) {
		ask = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ask.submitSetting();
	}
}
