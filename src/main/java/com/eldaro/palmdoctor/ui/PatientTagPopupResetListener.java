/*
 * On popup dismissal, fades out and hides ActPatientTag's darkView and returns both leftList and
 * rightList to their first row, so the popup reopens at the top.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class PatientTagPopupResetListener implements PopupWindow.OnDismissListener {
	final ActPatientTag tag;

	PatientTagPopupResetListener(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onDismiss() {
		tag.darkView.startAnimation(tag.fadeOutAnim);
		tag.darkView.setVisibility(View.GONE);

		tag.leftList.setSelection(0);
		tag.rightList.setSelection(0);
	}
}
