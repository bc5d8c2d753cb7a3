/*
 * Confirms a doctor choice in ActDoctorSelect by returning the bean's id with RESULT_OK and
 * finishing the activity.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.eldaro.palmdoctor.beans.DoctorBean;

class DoctorSelectConfirmListener implements DialogInterface.OnClickListener {

	final ActDoctorSelect owner;
	final DoctorBean bean;

	DoctorSelectConfirmListener(ActDoctorSelect owner,
								DoctorBean bean) {
		this.owner = owner;
		this.bean = bean;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
    	Intent intent = new Intent();		
    	
		// The id is put in as text, so the caller reads ID as a String, not a number.
		intent.putExtra("ID", String.valueOf(bean.getId()));

    	owner.setResult(Activity.RESULT_OK, intent);
    	
    	owner.finish();
	}

}
