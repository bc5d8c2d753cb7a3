package com.eldaro.palmdoctor.ui;

import java.util.List;

import com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener;

class ConsultMenuSelectListener implements OnMenuItemClickListener {
	final ActOrderDetailRequestConsult consult;
	final List menuItems;
	
	ConsultMenuSelectListener(ActOrderDetailRequestConsult consult, List menuItems) {
		this.consult = consult;
		this.menuItems = menuItems;
	}
	
	@Override
	public void onMenuItemClick(int position) {
		// position indexes menuItems, which must match the order of the shown menu. The picked
		// entry's text goes to refuseOrder.
		consult.refuseOrder(((com.zaaach.toprightmenu.MenuItem)menuItems.get(position)).getText());
	}
}
