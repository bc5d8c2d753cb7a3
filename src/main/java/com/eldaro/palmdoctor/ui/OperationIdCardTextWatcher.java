/*
 * Watches the ID card field and, once it holds 18 characters, fills birthday and sex and triggers
 * a patient lookup.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrilix.utils.IdCardUtils;

class OperationIdCardTextWatcher implements TextWatcher {
	final ActRequestOperation operation;

	OperationIdCardTextWatcher(ActRequestOperation act) {
		this.operation = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String idCard = s.toString();
		// an 18-digit ID card number carries birthday and gender
		if(idCard.length() == 18) {
			operation.birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idCard));
			// Any sex value other than "M", null included, checks the female radio.
			if ("M".equals(IdCardUtils.getSex(idCard))) {
				operation.maleRadio.setChecked(true);
			} else {
				operation.femaleRadio.setChecked(true);
			}
			if (!operation.patientFilled) {
				operation.queryPatientByIdCard(idCard);
			}
		} else {
			// Clearing the flag on any other length means re-entering a full 18-character number
			// queries the patient again.
			operation.patientFilled = false;
		}
	}
}
