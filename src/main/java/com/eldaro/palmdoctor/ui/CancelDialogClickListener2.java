/*
 * Negative-button handler for the send-questionnaire confirmation: it only dismisses the dialog,
 * so nothing is sent and the screen stays open.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {

    final QuestionnaireSearchItemClickListener listener;

    CancelDialogClickListener2(QuestionnaireSearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
