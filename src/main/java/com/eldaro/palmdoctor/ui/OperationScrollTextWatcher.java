/*
 * Text watcher that, after every edit to the field it is attached to, calls the screen's
 * smoothScrollTo with the scroll view and the operation place field.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

class OperationScrollTextWatcher implements TextWatcher {
	final ActRequestOperation operation;

	OperationScrollTextWatcher(ActRequestOperation act) {
		this.operation = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		operation.smoothScrollTo(operation.scrollView, operation.operationPlaceEdit);
	}
}
