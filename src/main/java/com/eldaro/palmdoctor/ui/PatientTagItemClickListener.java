/*
 * Handles a tap on ActPatientTag's patient list. It toggles that patient's selected flag, then
 * acts on listType: it opens the patient's details, updates the count on the select button, or
 * returns the patient to the caller.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.PatientSimpleBean;

import java.util.Iterator;

class PatientTagItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final ActPatientTag tag;

	PatientTagItemClickListener(ActPatientTag arg0) {
		tag = arg0;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long item) {
		// The list position is one ahead of the patients index, e.g. tapping position 3 reads
		// patients.get(2).
		PatientSimpleBean bean = (PatientSimpleBean) tag.patients.get(index - 1);
		bean.setIsSelected(!bean.getIsSelected());
		tag.patientAdapter.notifyDataSetChanged();

		switch (tag.listType) {
		case 0:
		case 1:
		case 2:
			// Types 0 to 2 open ActPatientInfo with the patient id under "ID".
			tag.jumpintent.setClass(tag, ActPatientInfo.class);
			tag.jumpintent.putExtra("ID", bean.getId());
			tag.startActivity(tag.jumpintent);
			break;
		case 4:
			// In type 4 the button shows the number of selected patients, e.g. three selected
			// gives "选择(3人)", and none gives plain "选择".
			int count = countSelected();
			if (count > 0) {
				tag.commitButton.setText(String.format("选择(%d人)", count));
			} else {
				tag.commitButton.setText("选择");
			}
			break;
		case 3:
		case 5:
			// Types 3 and 5 return the tapped patient under "PATIENT" with result code 1 and
			// finish the screen.
			Intent intent = new Intent();
			intent.putExtra("PATIENT", bean);
			tag.setResult(1, intent);
			tag.finish();
			break;
		}
	}

	// 统计被选中的病人数
	private int countSelected() {
		// Walks every patient and counts those whose selected flag is set.
		int total = 0;
		Iterator iterator = tag.patients.iterator();

		while (iterator.hasNext()) {
			PatientSimpleBean pb = (PatientSimpleBean) iterator.next();
			if (pb.getIsSelected()) {
				++total;
			}
		}

		return total;
	}
}
