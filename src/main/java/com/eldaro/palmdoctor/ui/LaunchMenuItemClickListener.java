/*
 * Opens ActSearch from the top-right menu: item 0 passes TYPE 1 with request code 22, item 1
 * passes TYPE 2 with request code 20, and any other position does nothing.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

/**
 * 右上角菜单项的单击监听器。
 * 
 * 
 */
class LaunchMenuItemClickListener implements TopRightMenu.OnMenuItemClickListener {

	final ActOrderListLaunch activity;

	LaunchMenuItemClickListener(ActOrderListLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position) {
		switch (position) {
		case 0:
			// jumpIntent belongs to the activity and is reused, so each click overwrites its
			// target class and TYPE extra before starting.
			this.activity.jumpIntent.setClass(this.activity, ActSearch.class);
			this.activity.jumpIntent.putExtra("TYPE", 1);
			this.activity.startActivityForResult(this.activity.jumpIntent,
					22);
			break;
		case 1:
			this.activity.jumpIntent.setClass(this.activity, ActSearch.class);
			this.activity.jumpIntent.putExtra("TYPE", 2);
			this.activity.startActivityForResult(this.activity.jumpIntent,
					20);
			break;
		default:
			break;
		}
	}
}
