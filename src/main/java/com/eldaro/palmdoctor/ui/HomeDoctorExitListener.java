/*
 * A dialog button listener that dismisses the dialog and then finishes ActPriceSettingHomeDoctor
 * without calling submitPrice.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *家庭医生价格修改退出响应监听器
 *
 */
class HomeDoctorExitListener implements  DialogInterface.OnClickListener{

	final ActPriceSettingHomeDoctor activity;
	
	HomeDoctorExitListener(ActPriceSettingHomeDoctor activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}
}
