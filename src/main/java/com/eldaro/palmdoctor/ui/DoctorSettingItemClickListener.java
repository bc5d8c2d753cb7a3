/*
 * Opens a settings screen chosen by the tapped item's number: 1 opens the basic information
 * editor, 2 opens the certificate screen with the stored account id, and other numbers do nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.SettingItemBean;

class DoctorSettingItemClickListener implements AdapterView.OnItemClickListener {
	final ActDoctorDataSetting activity;
	
	DoctorSettingItemClickListener(ActDoctorDataSetting activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		SettingItemBean item = activity.settingItems.get(position);
		switch (item.getItemNo()) {
		case 1:
		{
			// The activity's single jumpintent is reused, so extras set by an earlier tap, such as
			// ID, stay on it.
			activity.jumpintent.setClass(activity, ActDoctorModifyBasicInf.class);
			activity.startActivity(activity.jumpintent);
			break;
		}
		case 2:
		{
			activity.jumpintent.setClass(activity, ActDoctorCertificate.class);
			activity.jumpintent.putExtra("ID", SharedPrefs.getLong("accountId"));
			activity.startActivity(activity.jumpintent);
			break;
		}
		default:
			break;
		}
	}

}
