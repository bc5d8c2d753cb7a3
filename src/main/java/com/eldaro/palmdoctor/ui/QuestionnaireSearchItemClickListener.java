/*
 * Marks the tapped questionnaire in the search results as selected and asks whether to send it.
 * The positive button hands the questionnaire to SendQuestionnaireConfirmListener; the negative
 * button only closes the dialog.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.DialogUtils;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;

class QuestionnaireSearchItemClickListener implements AdapterView.OnItemClickListener {

    final ActQuestionnareSearch owner;

    QuestionnaireSearchItemClickListener(ActQuestionnareSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is offset by one, so list position 1 maps to questionnaires index 0.
        QuestionnaireBean questionnaireBean = owner.questionnaires.get(position - 1);
        // The item is only set to true, not toggled, and cancelling the dialog leaves it selected.
        questionnaireBean.setIsSelected(true);
        owner.adapter.notifyDataSetChanged();

        AlertDialog.Builder tDialog = DialogUtils.createAlertDialog(owner, true);
        tDialog.setTitle("系统提示");
        tDialog.setMessage("是否发送选择的问卷？");
        // The bean is captured now, so confirming sends this tapped questionnaire.
        tDialog.setPositiveButton("是", new SendQuestionnaireConfirmListener(this, questionnaireBean));
        tDialog.setNegativeButton("否", new CancelDialogClickListener2(this));
        tDialog.create().show();
    }

}
