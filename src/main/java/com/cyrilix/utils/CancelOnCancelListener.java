/*
 * Dialog cancel listener that dismisses the dialog and sets the owner's cancelled flag, which
 * stops the download loop after its current chunk.
 */
package com.cyrilix.utils;

import android.content.DialogInterface;

class CancelOnCancelListener implements DialogInterface.OnCancelListener {

    final UpdateManager owner;

    CancelOnCancelListener(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
