/*
 * Responds to a long press on a message template row by opening a TopRightMenu with edit at index
 * 0 and delete at index 1, its 80 dp width centred by offsetting (row width in dp - 80) / 2, and
 * hands the row position to MessageMenuListener.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

	/**
	 * Package-visible so MessageMenuListener can reach the messages, intent, adapter and empty
	 * view through it.
	 */
	final ActModelMessageSelect activity;
	
	/**
	 * 创建选中处理类的对象
	 * 
	 * @param act					当前活动对象
	 */
	MessageLongClickListener(ActModelMessageSelect act) {
		activity = act;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	// 初始化菜单项
    	List<MenuItem> menuList = new ArrayList<MenuItem>();
    	menuList.add(new MenuItem("修改"));
    	menuList.add(new MenuItem("删除"));
    	// 创建菜单绘制器对象
        TopRightMenu menu = new TopRightMenu(activity, view,
        		80, (TopRightMenu.px2dp(activity, view.getWidth()) - 80) / 2, 0, menuList,
        		0);
        menu.setOnItemClickListener(new MessageMenuListener(this, position));
		// Returning true consumes the long press, so no normal item click follows.
		return true;
	}

}
