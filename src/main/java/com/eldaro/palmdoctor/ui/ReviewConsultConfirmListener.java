/*
 * Dialog button handler on the review consult screen whose click only calls submitReview; the
 * dialog, the button and the which value are not read.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ReviewConsultConfirmListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailReviewConsult consultScreen;

    ReviewConsultConfirmListener(ActOrderDetailReviewConsult screen) {
        this.consultScreen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes "1" to submitReview without dismissing the dialog here.
        consultScreen.submitReview("1");
    }
}
