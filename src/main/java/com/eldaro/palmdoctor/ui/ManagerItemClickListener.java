/*
 * Opens the screen for a tapped row in the template manager, chosen by the row's itemNo. Numbers 1
 * to 5 fill a NameValueBean with the row title and a type code, then open ActModelMessageSelect in
 * single select mode with a caption built from that title. Numbers 100 and 101 open
 * WebViewH5Activity on a page address built with the stored accountId. Every launch reuses the
 * activity's jumpintent, so extras put on it by an earlier launch stay on it unless overwritten.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.NameValueBean;
import com.eldaro.palmdoctor.beans.SettingItemBean;

class ManagerItemClickListener implements AdapterView.OnItemClickListener {

	private final ActModelManager activity;
	
	ManagerItemClickListener(ActModelManager act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingItemBean item = activity.settingItems.get(position);
		NameValueBean nameValue = new NameValueBean();
		// Item numbers map to type codes as 1 to 3, 2 to 5, 3 to 6, 4 to 0 and 5 to 1; the codes
		// are passed on as strings.
		switch (item.getItemNo()) {
			case 1:
				nameValue.setName(item.getTitle());
				nameValue.setType("3");
				break;
			case 2:
				nameValue.setName(item.getTitle());
				nameValue.setType("5");
				break;
			case 3:
				nameValue.setName(item.getTitle());
				nameValue.setType("6");
				break;
			case 4:
				nameValue.setName(item.getTitle());
				nameValue.setType("0");
				break;
			case 5:
				nameValue.setName(item.getTitle());
				nameValue.setType("1");
				break;
			case 100:
				// 教学文章（H5）
				String articleUrl = String.format("%s/#/TeachArticle/List?accountId=%d&clientType=TO_FOLLOW_UP_APP", "https://app.clinic.example", SharedPrefs.getLong("accountId"));
				activity.jumpintent.setClass(activity, WebViewH5Activity.class);
				activity.jumpintent.putExtra("WAP_URL", articleUrl);
				activity.startActivity(activity.jumpintent);
				break;
			case 101:
				// 计划任务（H5）
				long aid = SharedPrefs.getLong("accountId");
				// The plan address passes accountId both as accountId and as requestAccountId,
				// with patientId and responseAccountId fixed at 0.
				String planUrl = String.format("%s/#/FollowUpPlan/PlanList?accountId=%d&patientId=%d&clientType=TO_FOLLOW_UP_APP&requestAccountId=%d&responseAccountId=%d", "https://app.clinic.example", aid, 0, aid, 0);
				activity.jumpintent.setClass(activity, WebViewH5Activity.class);
				activity.jumpintent.putExtra("WAP_URL", planUrl);
				activity.startActivity(activity.jumpintent);
				break;
			default:
				break;
		}
		// Every number from 0 to 99 reaches this launch, so 0 and any unlisted number in that
		// range open the screen with an empty NameValueBean, while 100, 101 and negatives skip it.
		if (item.getItemNo() >= 0 && item.getItemNo() < 100) {
			// 进入编辑界面
			activity.jumpintent.setClass(activity, ActModelMessageSelect.class);
			activity.jumpintent.putExtra("NAMEVALUE_OBJECT", nameValue);
			activity.jumpintent.putExtra("CAPTION", String.format("管理%s模板", nameValue.getName()));
			activity.jumpintent.putExtra("SINGLE_SELECT", true);
			activity.startActivity(activity.jumpintent);
		}
	}

}
