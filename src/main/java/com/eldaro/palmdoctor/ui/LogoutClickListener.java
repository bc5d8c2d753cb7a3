/*
 * Dialog button handler that closes the dialog and then calls the activity's logout with true,
 * whichever button was pressed.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    LogoutClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.logout(true);
    }
}
