/*
 * Opens the patient-tag screen for a tapped tag row, passing the tag and a display type, and
 * expects a result under request code 5.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.MyPatientGroupBean;

class DoctorRecordItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentDoctorRecord fragment;

	DoctorRecordItemClickListener(FragmentDoctorRecord fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to tagItems index 0.
		MyPatientGroupBean tag = fragment.tagItems.get(position - 1);
		fragment.intent.setClass(fragment.activity, ActPatientTag.class);
		fragment.intent.putExtra("OBJECT", tag);
		// Tag types 2 and 3 share TYPE 2; any other type adds no TYPE, leaving whatever value the
		// shared intent already holds.
		switch (tag.getType()) {
		case 0:
			fragment.intent.putExtra("TYPE", 0);
			break;
		case 1:
			fragment.intent.putExtra("TYPE", 1);
			break;
		case 2:
		case 3:
			fragment.intent.putExtra("TYPE", 2);
			break;
		}
		fragment.startActivityForResult(fragment.intent, 5);
	}
}
