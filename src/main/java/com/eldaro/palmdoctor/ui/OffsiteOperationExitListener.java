/*
 * A dialog button listener that dismisses the dialog and then finishes
 * ActPriceSettingOffsiteOperation without calling submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *异地手术价格修改退出响应监听器
 *
 */
class OffsiteOperationExitListener implements  DialogInterface.OnClickListener{

	final ActPriceSettingOffsiteOperation activity;
	
	OffsiteOperationExitListener(ActPriceSettingOffsiteOperation activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}
}
