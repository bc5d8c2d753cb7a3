/*
 * Handles the three-option certificate photo dialog: option 0 picks an image with request code 1,
 * option 1 takes a photo into the cache with request code 2, and option 2 opens the current photo
 * in the photo viewer.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.PhotoBean;

import java.util.ArrayList;

class CertificateDialogListener implements DialogInterface.OnClickListener {
	final ActDoctorCertificate activity;
	final String photoUrl;
	CertificateDialogListener(ActDoctorCertificate activity, String photoUrl) {
		this.activity = activity;
		this.photoUrl = photoUrl;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			ProjectUtils.pickImage(activity, 1);
		}
		else if(which == 1){
			// The file name comes from selectedPicId, e.g. id 3 gives "3.jpg" appended to the
			// cache directory.
			String path = ProjectUtils.getCacheDir(activity.appContext) + String.format("%d.jpg", activity.selectedPicId);
			ProjectUtils.takePhoto(activity, path, 2);
		}
		else if(which == 2){
			PhotoBean item = new PhotoBean();
			item.setOriginalUrl(photoUrl);
			ArrayList<PhotoBean> items = new ArrayList<PhotoBean>();
			items.add(item);
			Intent intent = new Intent();
			intent.setClass(activity, ActPhotoGroup.class);
			// The viewer gets a one-item list and starts at its only entry.
			intent.putExtra("INDEX", 0);
			intent.putExtra("PHOTO_GROUP", items);
			activity.startActivity(intent);
		}
	}

}
