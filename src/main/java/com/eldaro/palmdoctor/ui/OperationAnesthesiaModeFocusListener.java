/*
 * Focus handler that calls the screen's smoothScrollTo toward the anesthesia mode field on every
 * focus change, gained or lost.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

class OperationAnesthesiaModeFocusListener implements View.OnFocusChangeListener {
	final ActRequestOperation operation;
	
	OperationAnesthesiaModeFocusListener (ActRequestOperation act) {
		operation = act;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		operation.smoothScrollTo(operation.scrollView, operation.anesthesiaModeEdit);
	}
}
