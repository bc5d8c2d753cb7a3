/*
 * Dialog button listener that only dismisses the clicked dialog; the ActRequestOperation it holds
 * is not called, so the screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class RequestOperationDismissListener implements DialogInterface.OnClickListener {

    final ActRequestOperation activity;

    RequestOperationDismissListener(ActRequestOperation ao) {
        this.activity = ao;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
