/*
 * When a PopupWindow of ActDoctorSelect closes, fades out and hides the dark overlay, then scrolls
 * the hospital list back to its first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements
		PopupWindow.OnDismissListener {

	final ActDoctorSelect owner;
	
	PopupDismissListener(ActDoctorSelect owner) {
		this.owner = owner;
	}				
	
	@Override
	public void onDismiss() {
		owner.darkView.startAnimation(owner.fadeOutAnimation);
		owner.darkView.setVisibility(View.GONE);

		owner.hospitalListView.setSelection(0);
	}

}
