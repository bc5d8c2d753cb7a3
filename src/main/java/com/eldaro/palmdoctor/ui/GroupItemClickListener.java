/*
 * Handles a pick in ActPatientTag's group popup. It closes the popup, moves the selected flag from
 * the previous group to the tapped one, and records the new tag id and name before reloading.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.GroupSelectAdapter;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;

class GroupItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ActPatientTag tag;
	final GroupSelectAdapter adapter;

	GroupItemClickListener(ActPatientTag arg0, GroupSelectAdapter arg1) {
		tag = arg0;
		adapter = arg1;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		tag.tab0Popup.dismiss();
		// The adapter's selected position points at the previous choice. Its flag is cleared
		// before row arg2 is marked, so picking the same row again still leaves that row selected.
		int position = adapter.getSelectedPosition();
		((MyPatientGroupBean) tag.tagGroups.get(position)).setIsSelected(false);

		MyPatientGroupBean bean = (MyPatientGroupBean) tag.tagGroups
				.get(arg2);
		tag.tagId = ((MyPatientGroupBean) tag.tagGroups.get(arg2))
				.getId();
		
		String tagName = ((MyPatientGroupBean) tag.tagGroups.get(arg2))
				.getTagName();
		tag.tab0Label.setText(tagName);
		bean.setIsSelected(true);
		adapter.setSelectedPosition(arg2);
		// The reload runs last, after tagId and the label have been updated.
		tag.resetAndReload();
	}
}
