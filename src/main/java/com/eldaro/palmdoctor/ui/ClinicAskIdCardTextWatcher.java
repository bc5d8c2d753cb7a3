/*
 * Watches the ID card field on the clinic-ask screen and, once the text is 18 characters long,
 * fills the birthday and sex from it through IdCardUtils. The owner's fromPatientSelect flag
 * decides whether a patient search by that number follows.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrilix.utils.IdCardUtils;

class ClinicAskIdCardTextWatcher implements TextWatcher {

    final ActRequestClinicAsk owner;

    ClinicAskIdCardTextWatcher(ActRequestClinicAsk owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String idCard = s.toString();
        // Only a complete 18-character number is parsed; any other length goes to the else branch.
        if (idCard.length() == 18) {
            owner.birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idCard));
            String sex = IdCardUtils.getSex(idCard);
            // Any other sex value, including null, checks the female radio, because "M".equals is
            // false for it.
            if ("M".equals(sex)) {
                owner.maleRadio.setChecked(true);
            } else {
                owner.femaleRadio.setChecked(true);
            }
            // When fromPatientSelect is set, no search is started for this number.
            if (!owner.fromPatientSelect) {
                owner.searchPatient(idCard);
            }
        } else {
            // Any length other than 18 clears the flag, so the next complete number is searched
            // again.
            owner.fromPatientSelect = false;
        }
    }

}
