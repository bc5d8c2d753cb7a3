/*
 * Marks ActPriceSettingClinicAsk as modified after every edit and checks its positiveButton, so
 * any typed change selects that option. Only afterTextChanged does any work.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ClinicAskTextWatcher implements TextWatcher {
	final ActPriceSettingClinicAsk ask;

	ClinicAskTextWatcher(ActPriceSettingClinicAsk arg0) {
		ask = arg0;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ask.modified = true;
		ask.positiveButton.setChecked(true);
	}
}
