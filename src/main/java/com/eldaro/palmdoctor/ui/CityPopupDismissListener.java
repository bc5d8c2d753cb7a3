/*
 * When the city popup closes, fades out and hides the dimming view on ActSystemSelect, then
 * scrolls both city lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class CityPopupDismissListener implements PopupWindow.OnDismissListener {

	final ActSystemSelect activity;
	
	CityPopupDismissListener(final ActSystemSelect activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.darkView.startAnimation(activity.fadeOutAnim);
		activity.darkView.setVisibility(View.GONE);
		activity.cityLeftList.setSelection(0);
		activity.cityRightList.setSelection(0);
	}

}
