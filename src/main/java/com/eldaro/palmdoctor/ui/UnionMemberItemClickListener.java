/*
 * Item click handler registered for ActUnionMember's list; tapping a row runs no code in its
 * method body.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class UnionMemberItemClickListener implements AdapterView.OnItemClickListener {

	final ActUnionMember activity;
	
	UnionMemberItemClickListener(ActUnionMember act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
