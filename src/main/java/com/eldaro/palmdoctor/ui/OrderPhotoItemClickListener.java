/*
 * Opens the photo viewer at the tapped photo, passing the tapped position as INDEX along with the
 * whole photo group.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class OrderPhotoItemClickListener implements AdapterView.OnItemClickListener {

	final ActOrderDetailClinicAsk activity;
	
	OrderPhotoItemClickListener(ActOrderDetailClinicAsk activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.jumpintent.setClass(activity, ActPhotoGroup.class);
		// The position is passed unchanged, so it must line up with the order of activity.photos.
		activity.jumpintent.putExtra("INDEX", arg2);
		activity.jumpintent.putExtra("PHOTO_GROUP", activity.photos);
		activity.startActivity(activity.jumpintent);
	}

}
