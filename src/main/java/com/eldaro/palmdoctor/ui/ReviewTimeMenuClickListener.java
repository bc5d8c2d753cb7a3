/*
 * Acts on the review-time menu choice. Row 0 writes the same text as the first menu label straight
 * into the date field, row 1 opens the date picker, and any other row does nothing.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class ReviewTimeMenuClickListener implements TopRightMenu.OnMenuItemClickListener {

    final ReviewTimeTouchListener parent;

    ReviewTimeMenuClickListener(final ReviewTimeTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onMenuItemClick(final int position) {
        switch (position) {
        case 0:
            // 立即复诊
            parent.task.dateEdit.setEditTxt("\u7acb\u5373\u590d\u8bca");
            break;
        case 1:
            // 指定时间
            parent.task.showDatePicker();
            break;
        default:
            break;
        }
    }
}
