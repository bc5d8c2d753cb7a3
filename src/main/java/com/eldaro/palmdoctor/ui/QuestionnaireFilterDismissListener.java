/*
 * When the filter popup closes, fades out and hides the dark overlay and scrolls both filter lists
 * back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class QuestionnaireFilterDismissListener implements PopupWindow.OnDismissListener {

    final ActQuestionnaireList owner;

    QuestionnaireFilterDismissListener(ActQuestionnaireList owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.darkView.startAnimation(owner.fadeOutAnim);
        owner.darkView.setVisibility(View.GONE);
        // Resetting both lists means the popup shows each list from the top the next time it
        // opens.
        owner.leftListView.setSelection(0);
        owner.rightListView.setSelection(0);
    }

}
