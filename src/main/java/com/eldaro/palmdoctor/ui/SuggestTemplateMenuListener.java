/*
 * Dispatches the three entry suggestion menu opened for rows of any type other than -1 and 3:
 * index 0 calls selectTemplate, 1 calls inputContent and 2 calls clearValue, each with the
 * captured position and item. Index 2 here is clear, not library import as in SuggestMenuListener.
 */
package com.eldaro.palmdoctor.ui;

import com.eldaro.palmdoctor.beans.NameValueBean;
import com.zaaach.toprightmenu.TopRightMenu;

class SuggestTemplateMenuListener implements TopRightMenu.OnMenuItemClickListener {
	
	private final SuggestItemClickListener owner;
	private final int position;
	private final NameValueBean item;
	
	SuggestTemplateMenuListener(SuggestItemClickListener owner, int position, NameValueBean item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onMenuItemClick(int index) {
		switch (index) {
			case 0:
				// 从模板选择
				owner.activity.selectTemplate(position, item);
				break;
			case 1:
				// 手工填写
				owner.activity.inputContent(position, item);
				break;
			case 2:
				// 清空
				owner.activity.clearValue(position, item);
				break;
		}
	}

}
