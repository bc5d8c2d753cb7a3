/*
 * Dismisses the activity's groupDialog field rather than the dialog passed in, whichever button
 * was clicked.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final ActPatientInfo activity;

    CancelDialogClickListener(ActPatientInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.groupDialog.dismiss();
    }
}
