/*
 * On finger release over the review-time view, builds a two-item menu anchored to that view. It
 * attaches a ReviewTimeMenuClickListener, which reaches the activity back through this listener's
 * task field.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

class ReviewTimeTouchListener implements View.OnTouchListener {

    final ActSendReviewTask task;

    ReviewTimeTouchListener(final ActSendReviewTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<MenuItem> menuItems = new ArrayList<MenuItem>();
            // Item order matters, since the click listener switches on position 0 and 1.
            menuItems.add(new MenuItem("\u7acb\u5373\u590d\u8bca"));
            menuItems.add(new MenuItem("\u6307\u5b9a\u65f6\u95f4"));
            TopRightMenu menu = new TopRightMenu(task, v, 200, 0, 0,
                    menuItems, 0);
            menu.setOnItemClickListener(new ReviewTimeMenuClickListener(this));
        }
        // Returning true for every action consumes the whole touch sequence, so the view's own
        // touch handling never runs.
        return true;
    }
}
