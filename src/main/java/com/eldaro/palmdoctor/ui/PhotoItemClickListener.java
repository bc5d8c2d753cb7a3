/*
 * Opens ActPhotoGroup with all of detail.photos. Position 0 is ignored and other positions shift
 * down by one, so tapping position 3 starts the viewer at INDEX 2.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ActAddPhotoDetail detail;
	
	PhotoItemClickListener(ActAddPhotoDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position > 0) {
			detail.jumpintent.setClass(detail, ActPhotoGroup.class);
			detail.jumpintent.putExtra("INDEX", position - 1);
			detail.jumpintent.putExtra("PHOTO_GROUP", detail.photos);
			detail.startActivity(detail.jumpintent);
		}
	}
}
