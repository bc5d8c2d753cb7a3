/*
 * Holds the ActModelList activity; onItemClick has an empty body, so a tap leaves the list and
 * activity unchanged.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	private final ActModelList activity;
	
	ListItemClickListener(ActModelList act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
