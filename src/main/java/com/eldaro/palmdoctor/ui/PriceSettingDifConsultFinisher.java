/*
 * When run, finishes ActPriceSettingDifConsult, so the activity closes at the moment this Runnable
 * executes.
 */
package com.eldaro.palmdoctor.ui;

/**
 *终结服务类型价格设定界面
 *
 */
class PriceSettingDifConsultFinisher implements Runnable{

	final ActPriceSettingDifConsult activity;
	
	
	PriceSettingDifConsultFinisher(ActPriceSettingDifConsult activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void run() {

		activity.finish();
		
	}
}
