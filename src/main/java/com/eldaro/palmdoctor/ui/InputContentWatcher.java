/*
 * Sets the content input activity's modified flag after any edit to the watched text, even one
 * that restores the old text; the other two callbacks are empty.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

class InputContentWatcher implements TextWatcher {

	private final ActModelInputContent activity;
	
	InputContentWatcher(ActModelInputContent act) {
		activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.modified = true;
	}

}
