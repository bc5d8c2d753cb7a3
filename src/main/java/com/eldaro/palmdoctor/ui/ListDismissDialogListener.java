/*
 * Button handler for ActPatientList dialogs that only dismisses the clicked dialog. The list
 * reference is unused.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ListDismissDialogListener implements DialogInterface.OnClickListener {

    final ActPatientList list;

    ListDismissDialogListener(ActPatientList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
