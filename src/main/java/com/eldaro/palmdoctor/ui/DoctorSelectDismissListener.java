/*
 * Runs when the department popup it is attached to closes. It fades out and hides the dark overlay
 * view, then scrolls both department lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DoctorSelectDismissListener implements PopupWindow.OnDismissListener
{
	final ActDoctorSelect activity;
	
	DoctorSelectDismissListener(final ActDoctorSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onDismiss()
	{
		activity.darkView.startAnimation(activity.fadeOutAnimation);
		activity.darkView.setVisibility(View.GONE);
		activity.departmentLeftList.setSelection(0);
		activity.departmentRightList.setSelection(0);
	}
}
