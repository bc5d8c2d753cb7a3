/*
 * A dialog button listener that dismisses the dialog and then finishes ActPriceSettingNetConsult
 * without calling submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *图文问诊价格修改退出响应监听器
 *
 */
class NetConsultExitListener implements  DialogInterface.OnClickListener{

	final ActPriceSettingNetConsult activity;
	
	NetConsultExitListener(ActPriceSettingNetConsult activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}
}
