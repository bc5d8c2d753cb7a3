/*
 * Dialog button listener that only dismisses the clicked dialog; the ActRequestReviewConsult it
 * holds is not called, so the screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class RequestReviewConsultDismissListener implements DialogInterface.OnClickListener {

    final ActRequestReviewConsult activity;

    RequestReviewConsultDismissListener(ActRequestReviewConsult rrc) {
        this.activity = rrc;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
