/*
 * Reacts to a tap on a doctor suggestion row according to the row's type. Type -1 goes straight to
 * inputContent. Type 3 gets a four entry popup handled by SuggestMenuListener, which adds the
 * system library choice, and every other type gets three entries handled by
 * SuggestTemplateMenuListener. Both menus are 110 dp wide, centred by offsetting (row width in dp
 * - 110) / 2, and each listener receives this object, the position and the item.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.NameValueBean;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so the menu listeners can call the activity's template, input, library and
	 * clear methods through it.
	 */
	final ActModelDoctorSuggest activity;
	
	SuggestItemClickListener(ActModelDoctorSuggest act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NameValueBean item = activity.suggestions.get(position);
		// The early return keeps type -1 rows from also opening a menu.
		if ("-1".equals(item.getType())) {
			activity.inputContent(position, item);
			return;
		}
		// 类型为3时增加“从系统库选择”菜单项
		if ("3".equals(item.getType())) {
	    	// 初始化菜单项
	    	List<MenuItem> menuList = new ArrayList<MenuItem>();
	    	// This order must match the index cases in SuggestMenuListener: 0 template, 1 manual,
	    	// 2 system library, 3 clear.
	    	menuList.add(new MenuItem("从模板选择"));
	    	menuList.add(new MenuItem("手工填写"));
	    	menuList.add(new MenuItem("从系统库选择"));
	    	menuList.add(new MenuItem("清空"));
	    	// 创建菜单绘制器对象
	        TopRightMenu menu = new TopRightMenu(activity, view,
	        		110, (TopRightMenu.px2dp(activity, view.getWidth()) - 110) / 2, 0, menuList,
	        		0);
	        menu.setOnItemClickListener(new SuggestMenuListener(this, position, item));
		} else {
	    	// 初始化菜单项
	    	List<MenuItem> menuList = new ArrayList<MenuItem>();
	    	// This order must match the index cases in SuggestTemplateMenuListener: 0 template, 1
	    	// manual, 2 clear.
	    	menuList.add(new MenuItem("从模板选择"));
	    	menuList.add(new MenuItem("手工填写"));
	    	menuList.add(new MenuItem("清空"));
	    	// 创建菜单绘制器对象
	        TopRightMenu menu = new TopRightMenu(activity, view,
	        		110, (TopRightMenu.px2dp(activity, view.getWidth()) - 110) / 2, 0, menuList,
	        		0);
	        menu.setOnItemClickListener(new SuggestTemplateMenuListener(this, position, item));
		}
	}

}
