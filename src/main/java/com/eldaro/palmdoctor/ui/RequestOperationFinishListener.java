/*
 * Dialog button listener that dismisses the clicked dialog and then calls finish() on the
 * ActRequestOperation it was given, closing that screen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class RequestOperationFinishListener implements DialogInterface.OnClickListener {

    final ActRequestOperation activity;

    RequestOperationFinishListener(ActRequestOperation ao) {
        this.activity = ao;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
