/*
 * Returns the tapped doctor from ActDoctorSearch to the caller with result code 1, then finishes
 * the activity.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final ActDoctorSearch owner;
	
	SearchItemClickListener(ActDoctorSearch owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the one leading list row; the bean goes in DOCTOR and its id as a
		// String in DOCTOR_IDS.
		DoctorBean selected = owner.doctors.get(position-1);
		
		Intent data = new Intent();		
		data.putExtra("DOCTOR",selected);
		data.putExtra("DOCTOR_IDS",String.valueOf(selected.getId()));
		
    	owner.setResult(1, data);
    	owner.finish();
	}

}
