/*
 * A dialog button listener that dismisses the dialog first and then has ActPriceSettingNetVisit
 * submit the change through submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *网络复诊价格修改确认响应监听器
 *
 */
class NetVisitConfirmListener  implements DialogInterface.OnClickListener{

	final ActPriceSettingNetVisit activity;
	
	NetVisitConfirmListener(ActPriceSettingNetVisit activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.submit();//调用修改提交

	}
}
