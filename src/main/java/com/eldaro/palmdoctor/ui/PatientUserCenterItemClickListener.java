/*
 * Routes taps in the patient user-center menu to screens, an update check or logout, chosen by
 * each item's number.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.UpdateManager;
import com.eldaro.palmdoctor.beans.SettingItemBean;

class PatientUserCenterItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentPatientUserCenter fragment;

	PatientUserCenterItemClickListener(FragmentPatientUserCenter fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes items directly, without adjustment.
		SettingItemBean item = fragment.items.get(position);
		// Item numbers 1 and 3 to 6 open screens, 10 checks for updates, 101 logs out; any other
		// number does nothing.
		switch (item.getItemNo()) {
		case 1: // 我的亲友
			// Each screen reuses fragment.intent, so only the target class changes between taps.
			fragment.intent.setClass(fragment.activity, ActPatientList.class);
			fragment.startActivity(fragment.intent);
			break;
		case 3: // 我的订单
			fragment.intent.setClass(fragment.activity, ActMyOrder.class);
			fragment.startActivity(fragment.intent);
			break;
		case 4: // 我的收入
			fragment.intent.setClass(fragment.activity, ActIncome.class);
			fragment.startActivity(fragment.intent);
			break;
		case 5: // 我的资料
			fragment.intent.setClass(fragment.activity, ActPatientModifyBasicInf.class);
			fragment.startActivity(fragment.intent);
			break;
		case 6: // 私人信息
			fragment.intent.setClass(fragment.activity, ActPrivateInf.class);
			fragment.startActivity(fragment.intent);
			break;
		case 10: // 检查更新
			// Passes true to checkUpdate, the same value the doctor user center uses.
			UpdateManager.getInstance().checkUpdate(fragment.activity, true);
			break;
		case 101: // 退出登录
			// Logout passes false for both flags.
			ProjectUtils.logout2(fragment.getActivity(), false, false);
			break;
		}
	}
}
