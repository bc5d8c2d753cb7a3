/*
 * Acts on the popup menu built by ChildMsgLongClickListener: choosing index 0, its only entry,
 * removes the long-pressed row from the activity's shared item list.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class ChildMsgDeleteListener implements TopRightMenu.OnMenuItemClickListener {

	private final ChildMsgLongClickListener owner;
	private final int position;
	
	ChildMsgDeleteListener(ChildMsgLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onMenuItemClick(int index) {
		switch (index) {
			case 0:
				// 删除消息项目
				owner.activity.items.remove(position);
				owner.activity.adapter.notifyDataSetChanged();
				// The adapter is refreshed first, then submitContent runs on the shortened list.
				owner.activity.submitContent();
				break;
		}
	}

}
