/*
 * Dialog button handler whose click just closes the dialog it belongs to, whichever button was
 * pressed.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissClickListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
