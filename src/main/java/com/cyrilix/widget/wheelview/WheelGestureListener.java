/*
 * Turns touch gestures on a WheelView into scrolling. Drags move the wheel directly, while flings
 * start the view's scroller, and the view's message handler then drives each step. It reads and
 * writes the view's scroll-state fields directly.
 */
package com.cyrilix.widget.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // A touch during a running scroll stops it at once, drops queued scroll messages and
        // reports the event as handled; otherwise it returns false.
        boolean handled = true;
        if (wheelView.isScrollingPerformed) {
            wheelView.scroller.forceFinished(handled);
            wheelView.clearMessages();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent moveEvent,
                            float distanceX, float distanceY) {
        wheelView.startScrolling();
        // distanceY is the previous position minus the current one, so it is negated to follow the
        // finger.
        wheelView.doScroll((int) (-distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent startEvent,
                            MotionEvent moveEvent, float velocityX, float velocityY) {
        // The fling starts from the absolute pixel offset: item 3 at 40 px per item with an offset
        // of 5 gives 125.
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight()
                + wheelView.scrollingOffset;
        // Cyclic wheels get near-unbounded limits either way; otherwise 12 items at 40 px allow 0
        // to 480.
        int maxY = wheelView.isCyclic ? 0x7fffffff : wheelView.adapter.getItemsCount()
                * wheelView.getItemHeight();
        int minY = wheelView.isCyclic ? -maxY : 0;
        int startY = wheelView.lastScrollY;
        // The cast binds before the minus and the division, so a velocity of 1001.7 becomes -1001
        // and then -500.
        int flingVelocity = (int) -velocityY / 2;
        wheelView.scroller.fling(0, startY, 0, flingVelocity, 0, 0, minY, maxY);
        // Message code 0 makes the scroll handler call justify once the fling ends.
        wheelView.setNextMessage(0);
        return true;
    }
}
