/*
 * A dialog button listener that dismisses the dialog first and then has ActPriceSettingNetConsult
 * submit the change through submit.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 *图文问诊价格修改确认响应监听器
 *
 */
class NetConsultConfirmListener  implements DialogInterface.OnClickListener{

	final ActPriceSettingNetConsult activity;
	
	NetConsultConfirmListener(ActPriceSettingNetConsult activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.submit();//调用修改提交

	}
}
