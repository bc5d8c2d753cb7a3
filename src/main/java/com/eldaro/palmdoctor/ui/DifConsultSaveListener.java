/*
 * Dialog button handler that dismisses the dialog before calling submitPrice on
 * ActPriceSettingDifConsult, so the dialog is already gone when submitPrice starts.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DifConsultSaveListener implements DialogInterface.OnClickListener {
	final ActPriceSettingDifConsult consult;

	DifConsultSaveListener(ActPriceSettingDifConsult arg0) {
		consult = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		consult.submitPrice();
	}
}
