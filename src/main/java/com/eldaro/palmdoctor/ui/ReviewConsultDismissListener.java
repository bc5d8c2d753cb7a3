/*
 * Dialog button handler that only dismisses its dialog; onClick does not read the consult screen
 * passed in.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ReviewConsultDismissListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailReviewConsult consultScreen;

    ReviewConsultDismissListener(ActOrderDetailReviewConsult screen) {
        this.consultScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
