/*
 * A dialog button listener that dismisses the dialog and then finishes ActPriceSettingDoorService
 * without calling submitPrice.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *上门服务价格修改退出响应监听器
 *
 */
class DoorServiceExitListener implements  DialogInterface.OnClickListener{

	final ActPriceSettingDoorService activity;
	
	DoorServiceExitListener(ActPriceSettingDoorService activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}
}
