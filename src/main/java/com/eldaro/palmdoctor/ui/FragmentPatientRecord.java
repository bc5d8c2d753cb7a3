/*
 * Reuses FragmentOrderListReq's list with its own layout. onCreateView fills in the inherited
 * search settings for the signed-in account, so the inherited onActivityCreated loads that
 * account's orders. The filter button opens a popup menu whose listener classes handle the choice.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * The patient's own orders, from FragmentOrderListReq, with a service-type filter menu that opens
 * ActOrderListFilter.
 */
public class FragmentPatientRecord extends FragmentOrderListReq implements View.OnClickListener {

	private Button backButton;
	private Button filterButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_patient_record, container, false);

		filterButton = (Button) rootView.findViewById(R.id.btn_filter);
		filterButton.setOnClickListener(this);
		// Hidden in the layout; ActMyOrder shows it.
		backButton = (Button) rootView.findViewById(R.id.btn_back);

		ReqOrderSearchBean searchReq = new ReqOrderSearchBean();
		// The search is built anew with each view, so a rebuilt view starts again from this
		// account-only search.
		searchReq.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
		// Inherited list settings, in place before onActivityCreated loads the first page.
		searchRequest = searchReq;
		hideButton = false;
		// With loadOnStart set, each return to this screen reloads the list.
		loadOnStart = true;
		hideSpinner = false;
		pageSize = 20;

		return rootView;
	}

	public Button getBackButton() {
		// Null until onCreateView has run.
		return backButton;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_filter:
			showFilterMenu(filterButton);
			break;
		default:
			// The rows' chat buttons are handled by the list.
			super.onClick(view);
			break;
		}
	}

	private void showFilterMenu(View anchor) {
		// A new menu is made on each click. Its item listener and dismiss listener both get this
		// fragment.
		PopupMenu popupMenu = new PopupMenu(activity, anchor);
		popupMenu.getMenuInflater().inflate(R.menu.menu_service_patient, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PatientRecordMenuItemListener(this));
		popupMenu.setOnDismissListener(new PatientRecordDismissListener(this));
		popupMenu.show();
	}
}
