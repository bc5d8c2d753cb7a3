/*
 * Button counterpart of the cancel listener: dismisses the dialog and sets the owner's cancelled
 * flag, so the download loop stops after its current chunk.
 */
package com.cyrilix.utils;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    CancelOnClickListener(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
