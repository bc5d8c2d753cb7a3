/*
 * Turns a pick in the patient-record popup menu into an order-list filter screen for the matching
 * order type.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.eldaro.palmdoctor.R;

class PatientRecordMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final FragmentPatientRecord fragment;

	PatientRecordMenuItemListener(FragmentPatientRecord fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Ids without a case keep order type 0; the listed ids map to 1 through 6, e.g. menu_union
		// gives 5.
		int orderType = 0;
		switch (item.getItemId()) {
		case R.id.menu_door_service:
			orderType = 1;
			break;
		case R.id.menu_dif_consult:
			orderType = 2;
			break;
		case R.id.menu_net_consult:
			orderType = 3;
			break;
		case R.id.menu_offsite_operation:
			orderType = 4;
			break;
		case R.id.menu_union:
			orderType = 5;
			break;
		case R.id.menu_net_visit:
			orderType = 6;
			break;
		}
		// Uses the fragment's intent field, so extras from earlier uses stay attached and only
		// TYPE is overwritten.
		fragment.intent.setClass(fragment.getActivity(), ActOrderListFilter.class);
		fragment.intent.putExtra("TYPE", orderType);
		fragment.startActivity(fragment.intent);
		// Returning true tells PopupMenu the click was handled.
		return true;
	}
}
