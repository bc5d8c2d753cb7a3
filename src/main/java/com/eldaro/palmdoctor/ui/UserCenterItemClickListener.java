/*
 * Routes taps in the doctor user-center menu to settings screens, a login screen, an update check
 * or logout, chosen by each item's number.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.UpdateManager;
import com.eldaro.palmdoctor.beans.SettingItemBean;

class UserCenterItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentDoctorUserCenter fragment;

	UserCenterItemClickListener(FragmentDoctorUserCenter fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes menuItems directly, without adjustment.
		SettingItemBean item = fragment.menuItems.get(position);
		// Cases match item numbers, not list positions, so reordering menuItems keeps each action
		// tied to its item; numbers without a case do nothing.
		switch (item.getItemNo()) {
		case 101: // 退出登录
			// Logout passes false for both flags, as the patient user center does.
			ProjectUtils.logout2(fragment.getActivity(), false, false);
			break;
		case 1: // 我的订单
			// Each screen reuses fragment.intent, so only the target class changes between taps.
			fragment.intent.setClass(fragment.activity, ActMyOrder.class);
			fragment.startActivity(fragment.intent);
			break;
		case 12:
			fragment.intent.setClass(fragment.activity, ActModelManager.class);
			fragment.startActivity(fragment.intent);
			break;
		case 11:
			fragment.intent.setClass(fragment.activity, ActOperationList.class);
			fragment.startActivity(fragment.intent);
			break;
		case 8: // 停工期设置
			fragment.intent.setClass(fragment.activity, ActStopWorkDateSetting.class);
			fragment.startActivity(fragment.intent);
			break;
		case 2: // 价格设置
			fragment.intent.setClass(fragment.activity, ActPriceSetting.class);
			fragment.startActivity(fragment.intent);
			break;
		case 6: // 私人信息
			fragment.intent.setClass(fragment.activity, ActPrivateInf.class);
			fragment.startActivity(fragment.intent);
			break;
		case 5:
			fragment.intent.setClass(fragment.activity, ActDoctorDataSetting.class);
			fragment.startActivity(fragment.intent);
			break;
		case 3: // 重新登录
			// Item 3 opens the in-app login screen without logging out first.
			fragment.intent.setClass(fragment.activity, ActLoginInApp.class);
			fragment.startActivity(fragment.intent);
			break;
		case 10: // 检查更新
			// Passes true to checkUpdate, the same value the patient user center uses.
			UpdateManager.getInstance().checkUpdate(fragment.activity, true);
			break;
		}
	}
}
