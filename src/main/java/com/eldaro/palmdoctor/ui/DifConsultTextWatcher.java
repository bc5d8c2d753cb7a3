/*
 * Flags ActPriceSettingDifConsult as modified after any text edit and checks its positiveRadio, so
 * typing in the watched field selects that radio. The other two callbacks do nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

class DifConsultTextWatcher implements TextWatcher {
	final ActPriceSettingDifConsult consult;

	DifConsultTextWatcher(ActPriceSettingDifConsult arg0) {
		consult = arg0;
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
		consult.modified = true;
		consult.positiveRadio.setChecked(true);
	}
}
