package com.eldaro.palmdoctor.ui;

import java.util.List;

class ClinicMenuItemListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener{
	
	final ActOrderDetailClinicAsk activity;
	final List items;

	ClinicMenuItemListener(ActOrderDetailClinicAsk activity, List items){
		this.activity=activity;
		this.items=items;
	}
	@Override
	public void onMenuItemClick(int index) {
		// index must be a valid position in items, counted in the order the list was given.
		activity.refuseOrder(((com.zaaach.toprightmenu.MenuItem) items.get(index)).getText());
	}
	
}
