/*
 * When the popup closes, fades out and hides ActPatientTag's darkView and scrolls choiceList back
 * to its first row, so it starts at the top next time.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class PatientTagPopupDismissListener implements PopupWindow.OnDismissListener {
	final ActPatientTag tag;

	PatientTagPopupDismissListener(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onDismiss() {
		tag.darkView.startAnimation(tag.fadeOutAnim);
		tag.darkView.setVisibility(View.GONE);
		tag.choiceList.setSelection(0);
	}
}
