/*
 * Toggles a tapped child message in the activity's selectedItems, only when fromRow is
 * non-negative, then redraws the list and shows the selection count on the commit button.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class ChildMsgToggleListener implements AdapterView.OnItemClickListener {

	private final ActModelChildMsgSelect activity;
	
	ChildMsgToggleListener(ActModelChildMsgSelect act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 设置选中状态
		if (activity.fromRow >= 0) {
			String item = activity.items.get(position);
			// Selection is keyed by the item text, so two rows with equal text select and deselect
			// together.
			if (activity.selectedItems.contains(item)) {
				activity.selectedItems.remove(item);
			} else {
				activity.selectedItems.add(item);
			}
			activity.adapter.notifyDataSetChanged();
			// 更新按钮文字
			int totalShown = activity.selectedItems.size();
			// With nothing selected the button reads 选择; with three items it reads 选择（3）.
			if (totalShown == 0) {
				activity.commitButton.setText("选择");
			} else {
				activity.commitButton.setText(String.format("选择（%d）", totalShown));
			}
		}
	}

}
