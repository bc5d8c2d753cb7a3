/*
 * When the hospital popup closes, fades out and hides the dark overlay, then scrolls the hospital
 * list back to its first row so the next opening starts at the top.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class LaunchPopupDismissListener2 implements PopupWindow.OnDismissListener {

	final ActOrderListLaunch activity;

	LaunchPopupDismissListener2(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// 隐藏暗背景
		this.activity.darkView.startAnimation(this.activity.fadeOutAnim);
		this.activity.darkView.setVisibility(View.GONE);

		// 重置医院列表的位置到头部
		this.activity.hospitalListView.setSelection(0);
	}
}
