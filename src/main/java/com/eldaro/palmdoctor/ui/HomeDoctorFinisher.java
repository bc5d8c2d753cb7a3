/*
 * When run, finishes ActPriceSettingHomeDoctor, so the activity closes at the moment this Runnable
 * executes.
 */
package com.eldaro.palmdoctor.ui;

/**
 *终结服务类型价格设定界面
 *
 */
class HomeDoctorFinisher implements Runnable{

	final ActPriceSettingHomeDoctor activity;
	
	
	HomeDoctorFinisher(ActPriceSettingHomeDoctor activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void run() {

		activity.finish();
		
	}
}
