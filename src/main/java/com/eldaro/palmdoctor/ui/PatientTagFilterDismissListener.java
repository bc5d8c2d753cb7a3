/*
 * When the filter popup closes, fades out and hides the dark overlay and scrolls the choice list
 * back to its first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class PatientTagFilterDismissListener implements PopupWindow.OnDismissListener {
    final ActPatientTag activity;
    
    PatientTagFilterDismissListener(ActPatientTag tag) {
        activity = tag;
    }
    public void onDismiss() {
        // 窗口关闭，执行渐出动画

        activity.darkView.startAnimation(activity.fadeOutAnim);
        activity.darkView.setVisibility(View.GONE);
        activity.choiceList.setSelection(0);
    }
}
