/*
 * Watches the ID-card field of ActRequestTransfer. Once the text is exactly 18 characters, it
 * fills the birthday field and the gender radio buttons from it and may start a patient lookup;
 * only afterTextChanged does anything.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrilix.utils.IdCardUtils;

class RequestTransferIdCardTextWatcher implements TextWatcher {

    final ActRequestTransfer activity;

    RequestTransferIdCardTextWatcher(ActRequestTransfer rt) {
        this.activity = rt;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String idCard=editable.toString();
        // a complete 18-digit ID number: fill in birthday and gender from it
        if(idCard.length()==18){
            this.activity.birthdayEdit.setEditTxt(IdCardUtils.getBirthday(idCard));
            // Any sex value other than "M" checks the female radio, including an unrecognised one.
            if("M".equals(IdCardUtils.getSex(idCard))){
                this.activity.maleRadio.setChecked(true);
            }else{
                this.activity.femaleRadio.setChecked(true);
            }
            // The lookup runs only while patientFromSearch is false; any other length resets the
            // flag, so cutting the field and retyping it to 18 characters searches again.
            if(!this.activity.patientFromSearch)this.activity.searchPatientByIdCard(idCard);

        }else{
            this.activity.patientFromSearch=false;
        }
    }
}
