/*
 * A dialog button listener that dismisses the dialog first and then has ActPriceSettingHomeDoctor
 * submit its price through submitPrice.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *家庭医生价格修改确认响应监听器
 *
 */
class HomeDoctorConfirmListener implements DialogInterface.OnClickListener{

	final ActPriceSettingHomeDoctor activity;
	
	HomeDoctorConfirmListener(ActPriceSettingHomeDoctor activity){
		
		this.activity = activity;
		
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.submitPrice();//调用修改提交

	}
}
