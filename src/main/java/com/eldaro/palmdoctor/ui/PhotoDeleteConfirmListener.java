/*
 * Dialog button handler that first dismisses the dialog and then deletes, through
 * ActAddPhotoDetail.deletePhotoAt, the photo at the index fixed when the listener was created.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener{
	final ActAddPhotoDetail detail;
	final int index;
	
	PhotoDeleteConfirmListener(ActAddPhotoDetail detail, int index) {
		this.detail = detail;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		detail.deletePhotoAt(index);
	}

}
