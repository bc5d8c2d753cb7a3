/*
 * When the department popup on ActSystemSelect closes, fades out and hides the dimming view and
 * scrolls both department lists back to the first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DepartmentPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final ActSystemSelect activity;
	
	DepartmentPopupDismissListener(final ActSystemSelect activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.darkView.startAnimation(activity.fadeOutAnim);
		activity.darkView.setVisibility(View.GONE);
		activity.departmentLeftList.setSelection(0);
		activity.departmentRightList.setSelection(0);
	}

}
