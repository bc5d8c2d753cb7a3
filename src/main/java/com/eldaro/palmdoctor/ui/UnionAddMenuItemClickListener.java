/*
 * Handles a row in the add menu: the clicked MenuItem's id sets TYPE on the shared jumpIntent (0
 * for menu_union_hospital, 1 for menu_union_doctor), then ActAddUnion is started and the popup is
 * dismissed.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.MenuAdapter;
import com.eldaro.palmdoctor.R;

class UnionAddMenuItemClickListener implements AdapterView.OnItemClickListener {

	final ActOrderListUnion union;
	final MenuAdapter menuAdapter;

	UnionAddMenuItemClickListener(ActOrderListUnion union, MenuAdapter menuAdapter) {
		this.union = union;
		this.menuAdapter = menuAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击了菜单列表的项
		switch (((MenuItem) this.menuAdapter.getItem(position)).getItemId()) {
		case R.id.menu_union_hospital:
			this.union.jumpIntent.putExtra("TYPE", 0);
			break;
		case R.id.menu_union_doctor:
			this.union.jumpIntent.putExtra("TYPE", 1);
			break;
		// Other ids leave TYPE as whatever the reused jumpIntent last carried, and the activity is
		// still started.
		default:
			break;
		}

		// 发起病友圈
		this.union.jumpIntent.setClass(this.union, ActAddUnion.class);
		this.union.startActivity(this.union.jumpIntent);
		this.union.dismissPopup();
	}
}
