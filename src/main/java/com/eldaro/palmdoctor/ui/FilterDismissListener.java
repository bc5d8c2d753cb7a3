/*
 * When its popup closes, fades darkView out and hides it, then scrolls both the province and the
 * city lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final FragmentAllDoctor fragment;

    FilterDismissListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.darkView.startAnimation(fragment.fadeOutAnim);
        fragment.darkView.setVisibility(View.GONE);
        fragment.provinceListView.setSelection(0);
        fragment.cityListView.setSelection(0);
    }
}
