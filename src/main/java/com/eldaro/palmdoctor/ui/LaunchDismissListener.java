/*
 * Dialog button handler that only closes the dialog it is attached to; onClick reads nothing from
 * launchScreen.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class LaunchDismissListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderListLaunch launchScreen;

    LaunchDismissListener(ActOrderListLaunch screen) {
        this.launchScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
