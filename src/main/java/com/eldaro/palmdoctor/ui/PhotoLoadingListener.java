/*
 * Shows a progress dialog while the universal image loader fetches one photo, and dismisses it
 * when the load fails, completes or is cancelled.
 */
package com.eldaro.palmdoctor.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {
	final ActPhotoGroup.PhotoPagerAdapter controller;
	final ProgressDialog dialog;

	PhotoLoadingListener(ActPhotoGroup.PhotoPagerAdapter arg0, ProgressDialog arg1) {
		controller = arg0;
		dialog = arg1;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		dialog.show();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Each of the three ending callbacks dismisses the dialog, so it closes whatever the
		// load's outcome.
		dialog.dismiss();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		dialog.dismiss();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		dialog.dismiss();
	}
}
