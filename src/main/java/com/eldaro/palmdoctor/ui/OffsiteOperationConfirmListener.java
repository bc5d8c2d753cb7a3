/*
 * A dialog button listener that dismisses the dialog first and then has
 * ActPriceSettingOffsiteOperation submit the change through submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *异地手术价格修改确认响应监听器
 *
 */
class OffsiteOperationConfirmListener  implements DialogInterface.OnClickListener{

	final ActPriceSettingOffsiteOperation activity;
	
	OffsiteOperationConfirmListener(ActPriceSettingOffsiteOperation activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.submit();//调用修改提交

	}
}
