/*
 * Dialog button handler whose only action is to dismiss the dialog it is attached to, leaving the
 * activity's state untouched.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    
    final ActSelfSelect activity;
    
    DismissClickListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
