/*
 * Hides ActPhotoGroupBak's action bar when run; BakPhotoClickListener posts it with a five-second
 * delay.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

class BakPhotoHideControlsRunnable implements Runnable {
	final BakPhotoClickListener listener;

	BakPhotoHideControlsRunnable(BakPhotoClickListener arg0) {
		listener = arg0;
	}

	@Override
	public void run() {
		listener.controller.group.actionBar.setVisibility(View.GONE);
	}
}
