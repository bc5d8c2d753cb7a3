/*
 * Dialog button handler that closes the dialog and then has ActAddPhoto publish, whichever button
 * was pressed.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    final ActAddPhoto photoActivity;

    PhotoDialogClickListener(ActAddPhoto photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        photoActivity.publish();
    }
}
