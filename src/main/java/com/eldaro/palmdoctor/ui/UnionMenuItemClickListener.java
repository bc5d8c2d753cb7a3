/*
 * Maps the chosen popup-menu item to the activity's orderType (menu_all 0, menu_offsite_operation
 * 8, menu_dif_consult 9, menu_transfer 10) and then reloads the orders.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.eldaro.palmdoctor.R;

class UnionMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	final ActOrderListOneUnion activity;

	UnionMenuItemClickListener(ActOrderListOneUnion activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// 根据选中的菜单项设置订单类型
		switch (item.getItemId()) {
		case R.id.menu_all:
			this.activity.orderType = 0;
			break;
		case R.id.menu_offsite_operation:
			this.activity.orderType = 8;
			break;
		case R.id.menu_dif_consult:
			this.activity.orderType = 9;
			break;
		case R.id.menu_transfer:
			this.activity.orderType = 10;
			break;
		}

		// Any other id keeps the previous orderType, yet the orders are still reloaded and the
		// click is reported as handled.
		this.activity.reloadOrders();
		return true;
	}
}
