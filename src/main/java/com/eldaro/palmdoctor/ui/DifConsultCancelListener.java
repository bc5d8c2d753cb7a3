/*
 * Dialog button handler that dismisses the dialog and finishes ActPriceSettingDifConsult, closing
 * it without calling submitPrice.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DifConsultCancelListener implements DialogInterface.OnClickListener {
	final ActPriceSettingDifConsult consult;

	DifConsultCancelListener(ActPriceSettingDifConsult arg0) {
		consult = arg0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		consult.finish();
	}
}
