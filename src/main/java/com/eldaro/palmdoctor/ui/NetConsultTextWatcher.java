package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监控价格变化的类型, 再次修改后重选项被自动选中
 *
 */
class NetConsultTextWatcher implements TextWatcher{

	final ActPriceSettingNetConsult activity;
	
	NetConsultTextWatcher(ActPriceSettingNetConsult activity){
		
		this.activity = activity;
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	/**
	 * This runs for every change, including text set from code. So a programmatic setText also
	 * sets modified and checks positiveRadio.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
		activity.modified = true;
		
		activity.positiveRadio.setChecked(true);
		
	}

}
