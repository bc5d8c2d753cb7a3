package com.eldaro.palmdoctor.ui;

import java.util.List;

class HomeDoctorMenuItemListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener{
	
	final ActOrderDetailHomeDoctor activity;
	final List items;

	HomeDoctorMenuItemListener(ActOrderDetailHomeDoctor activity, List items){
		this.activity=activity;
		this.items=items;
	}
	@Override
	public void onMenuItemClick(int index) {
		// index must be a valid position in items, counted in the order the list was given.
		activity.refuseOrder(((com.zaaach.toprightmenu.MenuItem) items.get(index)).getText());
	}

}
