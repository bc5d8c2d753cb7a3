/*
 * When its popup closes, fades darkView out and hides it, then scrolls hospitalListView back to
 * its first row so the list starts at the top next time.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class DoctorPopupDismissListener implements PopupWindow.OnDismissListener {
    final FragmentAllDoctor fragment;

    DoctorPopupDismissListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.darkView.startAnimation(fragment.fadeOutAnim);
        fragment.darkView.setVisibility(View.GONE);
        fragment.hospitalListView.setSelection(0);
    }
}
