/*
 * Handles taps on the multi-level item list. Tapping a leaf toggles its selection and keeps
 * selectedItems, the commit button's count and the list view in step. Tapping any other node asks
 * the activity to load that node's children.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.CheckItemBean;

class MultiLevelItemClickListener implements AdapterView.OnItemClickListener {

	final ActMultiLevelMessageSelect activity;
	
	MultiLevelItemClickListener(ActMultiLevelMessageSelect activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CheckItemBean cib = activity.items.get(arg2);
		// Only items whose isLeaf is 1 can be selected; every other value is treated as a branch
		// to drill into.
		if (cib.getIsLeaf() == 1) {
			cib.setIsSelected(!cib.getIsSelected());
			if (cib.getIsSelected()) {
				activity.selectedItems.add(cib);
			}
			else {
				// Removal is paired with the add above, so selectedItems holds exactly the leaves
				// whose flag is now true.
				activity.selectedItems.remove(cib);
			}
			int count = activity.selectedItems.size();
			// Selecting two leaves shows the label with 2; clearing both returns the button to its
			// plain label.
			if (count == 0) {
				activity.commitButton.setText("选择");
			}
			else {
				activity.commitButton.setText(String.format("选择（%d）", count));
			}
			activity.adapter.notifyDataSetChanged();
		}
		else {
			activity.loadChildren(cib.getId());
		}
	}

}
