/*
 * Routes the add menu of the child message screen: index 0 calls importFromLibrary and index 1
 * calls inputManually; any other index does nothing.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class ChildMsgMenuListener implements TopRightMenu.OnMenuItemClickListener {

	private final ActModelChildMsgSelect activity;
	
	ChildMsgMenuListener(ActModelChildMsgSelect act) {
		activity = act;
	}

	@Override
	public void onMenuItemClick(int index) {
		switch (index) {
			case 0:
				// 从子项目库中选择
				activity.importFromLibrary();
				break;
			case 1:
				// 手工填写
				activity.inputManually();
				break;
		}
	}

}
