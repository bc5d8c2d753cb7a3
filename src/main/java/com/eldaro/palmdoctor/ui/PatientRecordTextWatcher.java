/*
 * Marks the patient record activity as having unsaved changes whenever the watched text is edited;
 * the before-change and on-change callbacks are left empty.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PatientRecordTextWatcher implements TextWatcher {
    final ActPatientRecord activity;
    
    
 PatientRecordTextWatcher(ActPatientRecord record) {
        this.activity = record;
    }
    
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    public void afterTextChanged(Editable s) {
        activity.hasUnsavedChanges = true;
    }
}
