/*
 * Opens the price setting screen that matches the tapped item in ActPriceSetting. The screen is
 * chosen by the item's number rather than its list position, and the shared jumpintent is
 * retargeted with setClass before each start.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.SettingItemBean;

class PriceSettingItemClickListener implements AdapterView.OnItemClickListener {
	final ActPriceSetting setting;

	PriceSettingItemClickListener(ActPriceSetting arg0) {
		setting = arg0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SettingItemBean bean = (SettingItemBean) setting.items.get(position);

		// Numbers 1 to 7 map to the HomeDoctor, DoorService, DifConsult, NetConsult, NetVisit,
		// OffsiteOperation and ClinicAsk screens. For example, an item numbered 3 opens
		// ActPriceSettingDifConsult whatever row it sits in, and any other number does nothing.
		switch (bean.getItemNo()) {
		case 1:
			setting.jumpintent.setClass(setting, ActPriceSettingHomeDoctor.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 2:
			setting.jumpintent.setClass(setting, ActPriceSettingDoorService.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 3:
			setting.jumpintent.setClass(setting, ActPriceSettingDifConsult.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 4:
			setting.jumpintent.setClass(setting, ActPriceSettingNetConsult.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 5:
			setting.jumpintent.setClass(setting, ActPriceSettingNetVisit.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 6:
			setting.jumpintent.setClass(setting, ActPriceSettingOffsiteOperation.class);
			setting.startActivity(setting.jumpintent);
			break;
		case 7: {
			setting.jumpintent.setClass(setting, ActPriceSettingClinicAsk.class);
			setting.startActivity(setting.jumpintent);
			break;
		}
		}
	}
}
