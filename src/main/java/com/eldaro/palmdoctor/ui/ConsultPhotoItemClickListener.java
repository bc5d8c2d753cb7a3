/*
 * Opens ActPhotoGroup at the tapped photo. It fills the activity's shared jumpintent with the
 * position as INDEX and the photos list as PHOTO_GROUP, then starts that intent.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class ConsultPhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultPhotoItemClickListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// jumpintent is reused, so extras already on it stay; only INDEX and PHOTO_GROUP are set
		// here.
		consult.jumpintent.setClass(consult, ActPhotoGroup.class);
		consult.jumpintent.putExtra("INDEX", position);
		consult.jumpintent.putExtra("PHOTO_GROUP", consult.photos);
		consult.startActivity(consult.jumpintent);
	}

}
