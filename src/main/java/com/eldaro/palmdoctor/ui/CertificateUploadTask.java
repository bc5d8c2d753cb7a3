/*
 * Uploads the activity's current picPath to a fresh destination path derived from a generated
 * message id, handing the activity's photo manager and handler to the upload helper.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.utils.CosUploadHelper;
import com.cyrilix.utils.ProjectUtils;

class CertificateUploadTask implements Runnable {
	
	final ActDoctorCertificate activity;
	
	CertificateUploadTask(ActDoctorCertificate activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		String destinationPath =  ProjectUtils.getImageUploadPath(ProjectUtils.generateMsgId());
		// picPath is read when run executes, not at construction.
		CosUploadHelper.uploadFile(activity.appContext, 
				activity.photoManager, destinationPath, 
				activity.picPath, 
				activity.handler);
	}

}
