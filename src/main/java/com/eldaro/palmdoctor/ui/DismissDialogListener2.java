/*
 * Button handler for ActPatientInfo dialogs that only dismisses the clicked dialog. The stored
 * activity is not read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ActPatientInfo activity;

    DismissDialogListener2(ActPatientInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
