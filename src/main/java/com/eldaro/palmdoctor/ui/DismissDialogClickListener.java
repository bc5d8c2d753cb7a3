/*
 * Dismisses the dialog and nothing more, so the ActRequestClinicAsk screen stays open, unlike
 * FinishActivityDialogListener.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ActRequestClinicAsk owner;

    DismissDialogClickListener(ActRequestClinicAsk owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
