/*
 * When its popup closes, fades darkView out and hides it, then scrolls both the major department
 * and the sub-department lists back to their first row.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final FragmentAllDoctor fragment;

    FilterPopupDismissListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.darkView.startAnimation(fragment.fadeOutAnim);
        fragment.darkView.setVisibility(View.GONE);
        fragment.majorListView.setSelection(0);
        fragment.subDepartmentListView.setSelection(0);
    }
}
