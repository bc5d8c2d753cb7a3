/*
 * Toggles a questionnaire's selection when its row is tapped, refreshes the list and relabels the
 * send button with the owner's current selected count.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.QuestionnaireBean;

class QuestionnaireItemClickListener implements AdapterView.OnItemClickListener {

    final ActQuestionnaireList owner;

    QuestionnaireItemClickListener(ActQuestionnaireList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is offset by one, so position 1 maps to questionnaires index 0.
        QuestionnaireBean questionnaireBean = owner.questionnaires.get(position - 1);
        questionnaireBean.setIsSelected(!questionnaireBean.getIsSelected());
        owner.adapter.notifyDataSetChanged();
        int selectedCount = owner.getSelectedCount();
        // With 3 selected the button reads 发送（3）; at 0 it falls back to plain 发送.
        if (selectedCount > 0) {
            owner.commitButton.setText(String.format("发送（%d）", selectedCount));
        } else {
            owner.commitButton.setText("发送");
        }
    }

}
