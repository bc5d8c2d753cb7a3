/*
 * Runs when the popup closes. It fades out and hides darkView, then scrolls the province and city
 * lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class LaunchPopupDismissListener implements PopupWindow.OnDismissListener {

    /* package */ final ActOrderListLaunch launchScreen;

    LaunchPopupDismissListener(ActOrderListLaunch screen) {
        this.launchScreen = screen;
    }

    @Override
    public void onDismiss() {
        launchScreen.darkView.startAnimation(launchScreen.fadeOutAnim);
        launchScreen.darkView.setVisibility(View.GONE);
        // Only the scroll position is reset here; the adapters' selected indexes and the beans'
        // flags are left as they were.
        launchScreen.provinceListView.setSelection(0);
        launchScreen.cityListView.setSelection(0);
    }
}
