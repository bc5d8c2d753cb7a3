/*
 * Shows or hides ActPhotoGroup's action bar on each photo tap. Showing it also posts a
 * PhotoHideControlsRunnable that hides the bar again 5000 ms later.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

/**
 * 图片点击监听
 * 
 */
class PhotoClickListener implements View.OnClickListener {
	final ActPhotoGroup.PhotoPagerAdapter controller;

	PhotoClickListener(ActPhotoGroup.PhotoPagerAdapter arg0) {
		controller = arg0;
	}

	@Override
	public void onClick(View view) {
		if (controller.group.actionBar.getVisibility() == View.GONE) {
			controller.group.actionBar.setVisibility(View.VISIBLE);
			PhotoHideControlsRunnable runnable;
			runnable = new PhotoHideControlsRunnable(this);
			controller.group.handler.postDelayed(runnable, 5000L);
		} else {
			// When the bar is already visible, the tap hides it at once.
			controller.group.actionBar.setVisibility(View.GONE);
		}
	}
}
