/*
 * Confirms sending a questionnaire from the search screen: it closes the dialog and returns the
 * chosen bean to the calling activity as the search's result.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.eldaro.palmdoctor.beans.QuestionnaireBean;

class SendQuestionnaireConfirmListener implements DialogInterface.OnClickListener {

    final QuestionnaireSearchItemClickListener listener;
    final QuestionnaireBean bean;

    SendQuestionnaireConfirmListener(QuestionnaireSearchItemClickListener listener, QuestionnaireBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The bean is stored under the key QUESTIONNAIRE; the caller must read it back under the
        // same key.
        intent.putExtra("QUESTIONNAIRE", bean);
        // Result code 1 with this extra lets the caller tell a chosen questionnaire from a plain
        // back press, which returns RESULT_CANCELED (0).
        listener.owner.setResult(1, intent);
        listener.owner.finish();
    }

}
