/*
 * Small red count badge built on TextView. The XML constructor only styles it. The view
 * constructor also re-parents the target into a new FrameLayout that takes the target's old index
 * and layout params, with the badge pinned top-right above the target. Both constructors start the
 * badge hidden, and only setMsgNum shows it.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 消息数角标：红底白字的数字，没有消息时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Puts the badge on the top right corner of target. target is wrapped in a FrameLayout that
     * takes its place and layout params in its parent, so target must already have a parent.
     */
    public BadgeView(Context context, View target) {
        super(context);
        init();
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view can hold only one parent, so the target must leave its parent before it joins the
        // container. The index and params are read first so the container can take the target's
        // exact slot.
        parent.removeView(target);

        FrameLayout container = new FrameLayout(context);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the FrameLayout draws it on top.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        parent.addView(container, index, params);
    }

    private void init() {
        // A background given in XML is kept; only a badge without one gets the rounded red
        // rectangle.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(dp(8));
            background.setColor(Color.RED);
            setBackgroundDrawable(background);
        }
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // With the 8dp corner radius, a badge that is 16dp high has fully rounded ends. The 4dp
        // side padding widens it for two digits or 99+.
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        setVisibility(View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows the number, or "99+" above 99; 0 or less hides the badge.
     */
    public void setMsgNum(int num) {
        if (num > 0) {
            setText(num > 99 ? "99+" : String.valueOf(num));
            setVisibility(View.VISIBLE);
        } else {
            setText("");
            setVisibility(View.GONE);
        }
    }
}
