/*
 * Popup dismiss hook that fades out and hides ActSystemSelect's dark overlay, then scrolls
 * choiceList back to its first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class SystemSelectPopupDismissListener implements PopupWindow.OnDismissListener { 
	
	final ActSystemSelect activity;

    SystemSelectPopupDismissListener(ActSystemSelect activity) {
    	this.activity = activity;
    }

	@Override
	public void onDismiss() {
		activity.darkView.startAnimation(activity.fadeOutAnim);
		activity.darkView.setVisibility(View.GONE);
		activity.choiceList.setSelection(0);
	}
	
}
