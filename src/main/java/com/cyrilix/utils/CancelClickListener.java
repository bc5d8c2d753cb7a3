/*
 * Negative-button handler for the update prompt: its only effect is closing the dialog, so the
 * installed version stays in place.
 */
package com.cyrilix.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;

        CancelClickListener(UpdateManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
}
