/*
 * When the doctor filter popup on ActSelfSelect closes, fades out and hides the dimming view and
 * scrolls the hospital list back to its top.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DoctorFilterDismissListener implements PopupWindow.OnDismissListener {
    
    final ActSelfSelect activity;
    
    DoctorFilterDismissListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.darkView.startAnimation(activity.fadeOutAnim);
        activity.darkView.setVisibility(View.GONE);
        activity.hospitalListView.setSelection(0);
    }

}
