/*
 * Runs when the region popup it is attached to closes. It fades out and hides the dark overlay
 * view, then scrolls both region lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class HospitalSelectDismissListener implements PopupWindow.OnDismissListener
{
	final ActDoctorSelect activity;
	
	HospitalSelectDismissListener(final ActDoctorSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onDismiss()
	{
		activity.darkView.startAnimation(activity.fadeOutAnimation);
		activity.darkView.setVisibility(View.GONE);
		activity.regionLeftList.setSelection(0);
		activity.regionRightList.setSelection(0);
	}
}
