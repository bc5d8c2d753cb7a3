/*
 * Dialog button handler that closes the dialog and then finishes the ActRequestClinicAsk screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class FinishActivityDialogListener implements DialogInterface.OnClickListener {

    final ActRequestClinicAsk owner;

    FinishActivityDialogListener(ActRequestClinicAsk owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish(), so it does not outlive the activity's window.
        dialog.dismiss();
        owner.finish();
    }

}
