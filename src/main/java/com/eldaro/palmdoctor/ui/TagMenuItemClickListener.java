/*
 * Handles taps in ActPatientTag's tag menu by the tapped menu item's id, then closes the action
 * popup. Delete opens a confirm dialog, update opens ActTag with the current group, and insert
 * reopens ActPatientTag as type 4, the multi-select list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.MenuAdapter;
import com.eldaro.palmdoctor.R;

/**
 * 修改/删除/插入标签弹出列表菜单监听器
 * 
 */
class TagMenuItemClickListener implements AdapterView.OnItemClickListener {
	final ActPatientTag tag;
	final MenuAdapter adapter;

	TagMenuItemClickListener(ActPatientTag arg0, MenuAdapter arg1) {
		tag = arg0;
		adapter = arg1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MenuItem menuItem = (MenuItem) adapter.getItem(position);

		switch (menuItem.getItemId()) {
		case R.id.menu_delete_tag:
			tag.showDeleteDialog();
			break;
		case R.id.menu_update_tag:
			tag.jumpintent.setClass(tag, ActTag.class);
			tag.jumpintent.putExtra("OBJECT", tag.tagGroup);
			// Request code 2 for the tag edit differs from the 6 used for patient insert, so
			// returned results can be told apart.
			tag.startActivityForResult(tag.jumpintent, 2);
			break;
		case R.id.menu_insert_patient:
			tag.jumpintent.setClass(tag, ActPatientTag.class);
			tag.jumpintent.putExtra("TYPE", 4);
			tag.jumpintent.putExtra("OBJECT", tag.tagGroup);
			tag.startActivityForResult(tag.jumpintent, 6);
			break;
		}
		
		// Runs after every branch, including unmatched ids, so the popup closes even when no menu
		// action applied.
		tag.dismissActionPopup();
	}
}
