/*
 * Runs when the department filter popup on ActSelfSelect closes. It starts the fade-out animation
 * on the dimming view, hides that view, and scrolls both department lists back to their top row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DepartmentFilterDismissListener implements PopupWindow.OnDismissListener {
    
    final ActSelfSelect activity;
    
    DepartmentFilterDismissListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.darkView.startAnimation(activity.fadeOutAnim);
        activity.darkView.setVisibility(View.GONE);
        activity.departmentLeftListView.setSelection(0);
        activity.departmentRightListView.setSelection(0);
    }

}
