/*
 * Dismisses the dialog in ActDoctorDetail, then chooses a submit path from the owner's state.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DoctorDetailClickListener implements DialogInterface.OnClickListener {

	final ActDoctorDetail owner;

	DoctorDetailClickListener(ActDoctorDetail owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	// submitTimes 0 with source 0 calls submitServiceOrder, submitTimes 0 with any other
    	// source does nothing, and any non-zero submitTimes resubmits via submitOrderToDoctors.
    	if (owner.submitTimes == 0) {
        	//首次提交,进入第一次提交数据的流程
        	if (owner.source == 0) {
        		owner.submitServiceOrder();
        	}
    	} else {
        	//非首次提交,则为再次提交
        	owner.submitOrderToDoctors();
    	}    			
	}
}
