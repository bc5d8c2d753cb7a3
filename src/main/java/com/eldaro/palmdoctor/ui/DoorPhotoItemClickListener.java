package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class DoorPhotoItemClickListener implements AdapterView.OnItemClickListener{
	
	final ActOrderDetailDoorService activity;
	
	DoorPhotoItemClickListener(ActOrderDetailDoorService activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The activity's shared jumpintent is reused, so each click overwrites INDEX and
		// PHOTO_GROUP. position selects the starting photo.
		this.activity.jumpintent.setClass(activity, ActPhotoGroup.class);
		this.activity.jumpintent.putExtra("INDEX", position);
		this.activity.jumpintent.putExtra("PHOTO_GROUP", this.activity.photos);
		this.activity.startActivity(this.activity.jumpintent);
	}
	
}
