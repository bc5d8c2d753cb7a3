/*
 * Dialog button handler that closes the dialog and then finishes ActPriceSettingClinicAsk, without
 * calling submitSetting.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ClinicAskCancelListener implements DialogInterface.OnClickListener {
	final ActPriceSettingClinicAsk ask;

	ClinicAskCancelListener(ActPriceSettingClinicAsk arg0) {
		ask = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ask.finish();
	}
}
