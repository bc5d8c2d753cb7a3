/*
 * Records the title picked in a dialog on ActDoctorModifyBasicInf by storing its index and showing
 * the titleNames entry at that index in the title field.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class BasicInfoItemClickListener implements DialogInterface.OnClickListener {

	final ActDoctorModifyBasicInf owner;

	BasicInfoItemClickListener(ActDoctorModifyBasicInf owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedTitleIndex = which;
		owner.editTitle.setEditTxt(owner.titleNames.get(which));
	}
}
