/*
 * When the service filter popup on ActSelfSelect closes, fades out and hides the dimming view and
 * scrolls both region lists back to their top row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class ServiceFilterDismissListener implements PopupWindow.OnDismissListener {

    final ActSelfSelect activity;

    ServiceFilterDismissListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.darkView.startAnimation(activity.fadeOutAnim);
        activity.darkView.setVisibility(View.GONE);
        activity.regionLeftListView.setSelection(0);
        activity.regionRightListView.setSelection(0);
    }

}
