/*
 * A dialog button listener that dismisses the dialog and then finishes ActPriceSettingNetVisit
 * without calling submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *网络复诊价格修改退出响应监听器
 *
 */
class NetVisitExitListener implements  DialogInterface.OnClickListener{

	final ActPriceSettingNetVisit activity;
	
	NetVisitExitListener(ActPriceSettingNetVisit activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}
}
