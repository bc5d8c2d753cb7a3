/*
 * Opens ActPhotoGroup at the tapped photo. It writes the position as INDEX and photoList as
 * PHOTO_GROUP into the activity's shared jumpintent, then starts it.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class OperationPhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationPhotoItemClickListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// jumpintent is reused across taps, so earlier extras remain; only INDEX and PHOTO_GROUP
		// are overwritten here.
		operation.jumpintent.setClass(operation, ActPhotoGroup.class);
		operation.jumpintent.putExtra("INDEX", position);
		operation.jumpintent.putExtra("PHOTO_GROUP", operation.photoList);
		operation.startActivity(operation.jumpintent);
	}
}
