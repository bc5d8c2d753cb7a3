/*
 * When the department filter popup closes, fades out and hides the dark overlay, then scrolls both
 * the major department list and the department list back to their first row so the next opening
 * starts at the top.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class LaunchFilterDismissListener implements PopupWindow.OnDismissListener {

	final ActOrderListLaunch activity;

	LaunchFilterDismissListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// 隐藏暗背景
		this.activity.darkView.startAnimation(this.activity.fadeOutAnim);
		this.activity.darkView.setVisibility(View.GONE);

		// 重置科室列表的位置到头部
		this.activity.majorDepartmentListView.setSelection(0);
		this.activity.departmentListView.setSelection(0);
	}
}
