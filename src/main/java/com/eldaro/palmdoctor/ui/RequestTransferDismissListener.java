/*
 * Dialog button listener that only dismisses the clicked dialog; the ActRequestTransfer it holds
 * is not called, so the screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class RequestTransferDismissListener  implements DialogInterface.OnClickListener{

    final ActRequestTransfer activity;

    RequestTransferDismissListener (ActRequestTransfer at) {
        this.activity = at;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
