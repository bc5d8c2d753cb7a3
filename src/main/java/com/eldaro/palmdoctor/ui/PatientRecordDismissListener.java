/*
 * Dismissal callback for the patient-record popup menu; closing the menu triggers no action here.
 */
package com.eldaro.palmdoctor.ui;

import android.widget.PopupMenu;

class PatientRecordDismissListener implements PopupMenu.OnDismissListener {
	final FragmentPatientRecord fragment;

	PatientRecordDismissListener(FragmentPatientRecord fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(PopupMenu menu) {

	}
}
