/*
 * Loads the next questionnaire page when the last row of the list becomes visible.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionnaireListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ActQuestionnaireList owner;

    QuestionnaireListLoadMoreListener(ActQuestionnaireList owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        // 问卷列表
        if (owner.questionnaires.size() < owner.totalCount || owner.totalCount == 0) {
            // Runs while fewer rows are held than totalCount, or while totalCount is still 0; for
            // example 20 of 45 loads more, and 45 of 45 stops.
            owner.loadQuestionnaires();
        }
    }

}
