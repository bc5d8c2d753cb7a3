/*
 * Drives animated scrolling one message at a time. Each message advances the WheelView's scroller,
 * scrolls by the change since the last step, and re-posts itself until the scroller finishes.
 */
package com.cyrilix.widget.wheelview;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public void handleMessage(Message message) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // lastScrollY must already hold the scroller's start position before the first message, as
        // onFling sets it.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if (delta != 0)
            wheelView.doScroll(delta);
        // Ending within one pixel of the target counts as done.
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        // A finished run with message code 0 ends in justify; any other code calls
        // finishScrolling.
        if (!wheelView.scroller.isFinished())
            wheelView.animationHandler.sendEmptyMessage(message.what);
        else if (message.what == 0)
            wheelView.justify();
        else
            wheelView.finishScrolling();
    }
}
